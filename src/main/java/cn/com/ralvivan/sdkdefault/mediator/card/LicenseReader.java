/*
 * A subclass of IdentityReader that adds nothing, so it reads the same four blocks.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

/**
 * IdentityReader 的另一个名字
 */
class LicenseReader extends IdentityReader {
    LicenseReader(BluetoothReader2 reader) {
        super(reader);
    }
}
