package cn.com.ralvivan.mediator;

/**
 * Contract for a Bluetooth SIM reader: register a device by address, write a card, read its ICCID
 * and report its type.
 */
public interface IBluetoothSimReader {
    public boolean registerBlueCard(String address) ;

    public int InsertCard(String card_sn, String icc_id, String script);

    public String getICCID();

    public int getCardType();
}
