/*
 * Contract for a Bluetooth SIM reader: connect by address, write a card, read its ID and type.
 */
package cn.com.ralvivan.mediator;

public interface IBluetoothSimReader {
    public boolean registerBlueCard(String address) ;

    public int InsertCard(String imsi, String dialNumber, String script);

    public String getICCID();

    public int getCardType();
}
