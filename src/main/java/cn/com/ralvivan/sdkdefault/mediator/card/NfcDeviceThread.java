/*
 * Drives one identity card read over NFC on a background HandlerThread by relaying frames between
 * a remote device connection and the tag held in CachedNfcCard. readCard resets per-read state,
 * starts a ConnectThread and then blocks in buildResultJson, which polls finished and resultCode
 * until a result, an early exit code or a timeout. Incoming frames reach onDataReceived: the first
 * exchange RSA-decrypts an AES session key and answers with encrypted device information, and
 * later frames are AES-decrypted with that key and dispatched on bytes 2 and 3 to forward APDUs,
 * send card records and files 0 to 3, or send the finish frame. A decrypted frame over 1024 bytes
 * is parsed into basic data, a photo and an optional check code, posted as card info, and the
 * photo is decoded through temporary files. Progress, errors and results all leave as messages
 * through workerHandler, while sessionKey, samId, dnBytes, the authentication flags and the
 * progress counter are shared across these calls.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.com.ralvivan.mediator.NFCardReader;
import cn.com.ralvivan.model.IdentityCard;
import cn.com.ralvivan.model.IdentityCardZ;
import cn.com.ralvivan.sdkdefault.callback.DataCallback;
import cn.com.ralvivan.sdkdefault.connection.channel.DeviceConnection;
import cn.com.ralvivan.sdkdefault.helper.ApduHelper;
import cn.com.ralvivan.sdkdefault.helper.ThreadExceptionHandler;
import cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard;
import cn.com.shptbm.idcr.DecodeWlt;

import com.senter.encryptjni.AESUtils;
import com.senter.encryptjni.RSAUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends HandlerThread so the worker looper runs on its own background thread, and implements
 * DataCallback so frames from the device connection arrive at onDataReceived.
 */
public final class NfcDeviceThread extends HandlerThread implements DataCallback {

    /**
     * Bound to this thread's looper in the constructor; readCard, sendOrderStatus and
     * onDataReceived post every progress, error and result message through it, so those messages
     * are handled on this background thread rather than on the caller's.
     */
    Handler workerHandler;
    static int maxRetries = 3;
    private static final String TAG = "SENTER.DEVICE_LOG";
    byte[] rawData;
    /**
     * Replaced by the key taken from the RSA-decrypted key exchange frame; every later AES encrypt
     * and decrypt in onDataReceived uses it, so the key exchange must come before any other frame.
     */
    private byte[] sessionKey = new byte[32];
    /**
     * Filled by extractDn from the owner record in the card read branch and later rendered with
     * bytesToSpacedHex into the parsed card's DN.
     */
    private byte[] dnBytes = new byte[16];
    /**
     * Closed and set to null by closeConnection, which readCard calls before reconnecting and the
     * parse path calls once card data is complete; only the key exchange branch tests it for null
     * before writing.
     */
    DeviceConnection connection = null;
    RSAUtils rsaUtils = null;
    private AESUtils aesUtils = null;
    /**
     * 当前intent
     */
    private Intent currentIntent;
    boolean cardPresent = false;
    /**
     * 卡片认证是否通过
     */
    private boolean authDone = false;
    /**
     * 是否已发送结束帧
     */
    boolean authSent = false;
    /**
     * buildResultJson polls this flag every 250 ms, and readCard clears it at the start of each
     * read.
     */
    boolean finished = false;
    /**
     * 读取结果编码。
     */
    volatile int resultCode = 0;
    String readResult;
    int status;
    /**
     * SAM模块编号
     */
    private String samId = "";
    /**
     * 存储读取到的身份证基本信息及图片数据
     */
    IdentityCardZ cardInfo = new IdentityCardZ();
    /**
     * 存储读取到的json字符串数据
     */
    private String jsonResult = "";
    /**
     * 读卡进度计数
     */
    volatile int orderTimes = 0;
    /**
     * Wraps the tag: readCard resets it and hands it the tag intent, onDataReceived uses it to
     * transceive forwarded APDUs and read files 0 to 3, and it is reset again after a successful
     * parse.
     */
    CachedNfcCard cachedCard;
    private Context context;
    /**
     * Handler passed in by the caller; buildResultJson sends it 30000003 when the JSON text was
     * built or 90000009 when that text is shorter than two characters.
     */
    Handler callback;
    /**
     * Appended with its own length prefix as the last field of the device information sent during
     * key exchange; it starts empty and changes only through setExtraData.
     */
    private String extraData = "";
    /**
     * commandFrame holds the encrypted device information reply of the key exchange; authFrame
     * holds the finish frame sent once the file sequence ends.
     */
    private byte[] commandFrame, authFrame;
    /**
     * readCard reads the SIM serial and then overwrites it with an empty string, so the serial
     * field in the key exchange device information carries no bytes.
     */
    private String simSerial = "";// sim卡序列号
    /**
     * Device id from TelephonyManager; a null or empty value is sent as an empty field.
     */
    private String imei = "";

    public NfcDeviceThread(Handler handler, Context context) {
        super("NFCDevice Handler", Process.THREAD_PRIORITY_BACKGROUND);
        this.callback = handler;
        this.context = context;
        // start() must run before getLooper(), which waits for the thread's looper and returns
        // null for a thread that was never started; the worker handler therefore exists as soon as
        // the constructor returns.
        start();
        workerHandler = new MessageHandler(this, getLooper());
        this.cachedCard = new CachedNfcCard();
    }

    /**
     * Advances the counter by two and posts twice its value as message 20000002; when the doubled
     * value exceeds 100 the counter falls back to 48, reported as 96, and with max set a doubled
     * value of exactly 100 falls back too. Example: 49 becomes 51, 102 exceeds 100, so 96 is
     * posted; 48 with max becomes 50, 100 hits the cap, so 96 again. Synchronized so concurrent
     * calls do not interleave the update and the post.
     */
    private synchronized void sendOrderStatus(boolean max) {
        orderTimes += 2;
        Message message = new Message();
        message.what = 20000002;
        if (orderTimes << 1 > 100) {
            orderTimes = 48;
            Logger.log(TAG, String.format(">100 order_times= %d", orderTimes));
        }
        if (max) {
            if (orderTimes << 1 >= 100) orderTimes = 48;
        }
        message.obj = orderTimes << 1;
        Logger.log(TAG, String.format(" order_times= %d", orderTimes));
        workerHandler.sendMessage(message);
    }

    public static boolean isNfcIntent(Intent intent) {
        // A null action gives false, because each comparison calls equals on the literal.
        String action = intent.getAction();
        return "android.nfc.action.NDEF_DISCOVERED".equals(action)
                || "android.nfc.action.TECH_DISCOVERED".equals(action)
                || "android.nfc.action.TAG_DISCOVERED".equals(action);
    }

    /**
     * 开始连接
     */
    final synchronized boolean startConnect() {
        /**
         * 连接设备
         */
        startConnectThread();
        // Always true; the connection is made on the separate ConnectThread, so success is not
        // known here.
        return true;
    }

    /**
     * 关闭连接
     */
    final void closeConnection() {
        // An IOException from close is only printed; the field is nulled either way, so the next
        // read starts with no connection.
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        connection = null;
    }

    /**
     * 开启线程启动连接
     */
    private synchronized void startConnectThread() {
        // Each call starts a new ConnectThread holding this instance; uncaught exceptions on it go
        // to ThreadExceptionHandler instead of the default handler.
        ConnectThread connectThread = new ConnectThread(this);
        connectThread.setName("mconnectThread");
        connectThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        connectThread.start();
    }


    /**
     * 初始化读卡状态，启动连接并等待读卡结果
     */
    public final String readCard(Intent intent) {
        // resultCode -2 matches none of the early exit codes in buildResultJson, so polling
        // continues until finished turns true, resultCode becomes 1, 2 or -1, or the timeout
        // passes.
        finished = false;
        resultCode = -2;
        // The RSA and AES helpers are created on the first read and reused by later reads.
        if (this.rsaUtils == null) {
            this.rsaUtils = new RSAUtils();
        }
        if (this.aesUtils == null) {
            this.aesUtils = new AESUtils();
        }
        Logger.log("SENTER.STAGE_LOG", "readCardWithIntent");
        if (connection != null) {
            closeConnection();
        }
        // Resets progress, presence and authentication flags and the tag wrapper, so a new card
        // starts the exchange from the beginning.
        orderTimes = 1;
        cardPresent = false;
        this.authDone = false;
        this.authSent = false;
        this.currentIntent = intent;
        this.cachedCard.reset();
        this.cachedCard.setIntent(currentIntent);
        // getSimSerialNumber and getDeviceId are guarded by the platform's phone-state permission.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        simSerial = tm.getSimSerialNumber();
        simSerial = "";
        imei = tm.getDeviceId();
        // The connection starts only after all per-read state is reset, because frames can reach
        // onDataReceived as soon as it connects.
        startConnectThread();
        Message message = new Message();
        message.what = 20000002;
        message.obj = 0;
        workerHandler.sendMessage(message);
        // Blocks the calling thread in buildResultJson for up to about 30 seconds, 120 polls of
        // 250 ms.
        return buildResultJson();
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void onReaderStatus(NFCardReader.READER_STATUS status) {
    }

    public final void setReadResult(String readResult) {
        this.readResult = readResult;
    }

    @Override
    public final void onDataReceived(byte[] buffer) {
        // Every incoming frame advances progress with the cap applied.
        sendOrderStatus(true);
        // A frame of exactly three 0xFF bytes ends handling with message 10002.
        if (buffer.length == 3 && buffer[0] == (byte) 0xFF && buffer[1] == (byte) 0xFF && buffer[2] == (byte) 0xFF) {

            Logger.log(TAG, "");
            workerHandler.sendEmptyMessage(10002);
            return;
        } else {
            Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(buffer));
        }

        if (ApduHelper.isImageData(buffer)) {
            // Image frames drop their six leading bytes and are posted as 40000004 without
            // decryption.
            byte[] imageData = Arrays.copyOfRange(buffer, 6, buffer.length);
            Message message = new Message();
            message.what = 40000004;
            message.obj = imageData;
            workerHandler.sendMessage(message);
            return;
        }

        byte[] part1 = null;
        byte[] part2 = null;
        byte[] result = null;
        int count = 0;

        // Every other frame needs an eight-byte header: the command in bytes 2 and 3 and the
        // payload length in bytes 4 to 7.
        if (buffer.length < 8) {
            workerHandler.sendEmptyMessage(10002);
            return;
        }

        // 密钥交换：解出会话密钥并发送加密的设备信息
        if (buffer[2] == 0x01 && buffer[3] == 0x20) {
            // Command 01 20 is the key exchange: the frame is RSA-decrypted, a null result posts
            // 10003, and the session key is taken from the decrypted bytes.
            part1 = ApduHelper.decryptKeyExchange(buffer, rsaUtils);
            if (part1 == null) {
                workerHandler.sendEmptyMessage(10003);
                return;
            }
            sessionKey = ApduHelper.extractSessionKey(part1);
            if (simSerial == null && simSerial.length() <= 0) {

            } else {
                // Device information is the empty user field, then the SIM serial, IMEI and extra
                // data, each behind a length prefix from shortToBytes; it is AES-encrypted with
                // the new session key.
                byte[] simBytes = null;
                byte[] imeiBytes = null;
                simBytes = simSerial.getBytes();
                byte[] userBytes = new byte[0];
                if (imei == null || imei.length() == 0) {
                    imei = "";
                }
                imeiBytes = imei.getBytes();
                byte[] simLength = BluetoothSimCard.shortToBytes(simBytes.length);
                byte[] imeiLength = BluetoothSimCard.shortToBytes(imeiBytes.length);

                byte[] simField = BluetoothSimCard.concatBytes(simLength, simBytes);
                byte[] imeiField = BluetoothSimCard.concatBytes(imeiLength, imeiBytes);
                byte[] deviceInfo = BluetoothSimCard.concatBytes(BluetoothSimCard.concatBytes(userBytes, simField), imeiField);
                byte[] extraBytes = new byte[0];
                if (extraData.length() > 0) {
                    extraBytes = extraData.getBytes();
                }
                byte[] extraLength = BluetoothSimCard.shortToBytes(extraBytes.length);
                deviceInfo = BluetoothSimCard.concatBytes(deviceInfo, BluetoothSimCard.concatBytes(extraLength, extraBytes));
                deviceInfo = BluetoothSimCard.concatBytes(deviceInfo, new byte[0]);

                Logger.log("sim send ", BluetoothSimCard.bytesToHex(deviceInfo));
                byte[] encrypted = aesUtils.encrypt(sessionKey, deviceInfo, deviceInfo.length);
                byte[] encryptedLength = BluetoothSimCard.intToBytes(encrypted.length);
                // The reply is the header 02 00 02 20, the encrypted length in bytes 4 to 7 and
                // the ciphertext from byte 8; 48 bytes of ciphertext give a 56-byte frame.
                commandFrame = new byte[8 + encrypted.length];
                commandFrame[0] = (byte) 0x02;
                commandFrame[1] = (byte) 0x00;
                commandFrame[2] = (byte) 0x02;
                commandFrame[3] = (byte) 0x20;
                System.arraycopy(encryptedLength, 0, commandFrame, 4, encryptedLength.length);
                System.arraycopy(encrypted, 0, commandFrame, 8, encrypted.length);
                count = 1;
            }
            // count stays 0 only when the device information was not built.
            if (count == 0) {
                workerHandler.sendEmptyMessage(10002);
                return;
            } else {
                boolean writeFailed = false;
                if (connection != null) {
                    writeFailed = connection.write(commandFrame);
                }
                // A true return from write ends handling here with message 10002.
                if (writeFailed) {
                    workerHandler.sendEmptyMessage(10002);
                    return;
                }
            }
        } else {
            // Other frames carry their ciphertext length in bytes 4 to 7, and the buffer is split
            // by comparing it with the bytes after the header.
            byte[] lengthBytes = {buffer[4], buffer[5], buffer[6], buffer[7]};
            int len = BluetoothSimCard.bytesToInt(lengthBytes);
            part1 = new byte[8];
            System.arraycopy(buffer, 0, part1, 0, 8);
            // One frame: the payload is decrypted and the header length is rewritten to the
            // plaintext length, so result is header plus plaintext. Example: a 40-byte buffer
            // declaring 32 holds one 32-byte ciphertext.
            if (len >= 0 && len == buffer.length - 8) {
                part2 = new byte[len];
                System.arraycopy(buffer, 8, part2, 0, len);
                byte[] decrypted = aesUtils.decrypt(sessionKey, part2, part2.length);
                byte[] decryptedLength = BluetoothSimCard.intToBytes(decrypted.length);
                System.arraycopy(decryptedLength, 0, part1, 4, decryptedLength.length);
                result = BluetoothSimCard.concatBytes(part1, decrypted);
            } else if (len >= 0 && len < buffer.length - 8) {
                // 一次收到两帧，分别解密
                part1 = Arrays.copyOfRange(buffer, 0, len + 8);
                // Two frames arrived together: a 60-byte buffer declaring 20 splits into bytes 0
                // to 27 and 28 to 59. Each is decrypted alone; a SAM id frame in either sets
                // samId, and when the first is the SAM id frame the second becomes the result.
                part2 = Arrays.copyOfRange(buffer, len + 8, buffer.length);
                result = ApduHelper.decryptFrame(part1, aesUtils, sessionKey);
                byte[] temp = ApduHelper.decryptFrame(part2, aesUtils, sessionKey);
                if (ApduHelper.isSamIdFrame(result)) {
                    samId = ApduHelper.parseSamId(result);
                }
                if (ApduHelper.isSamIdFrame(temp)) {
                    samId = ApduHelper.parseSamId(temp);
                }
                if (ApduHelper.isSamIdFrame(result)) {
                    result = temp;
                }

            }
            // A negative length, a length past the end of the buffer, or a null decrypt result
            // leaves result null and posts 10002.
            if (result == null) {
                workerHandler.sendEmptyMessage(10002);
                return;
            }
            Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(result));
            // Forwarding needs the tag still connected; otherwise handling ends with 10002.
            if (!this.cachedCard.isConnected()) {
                Logger.log(TAG, "cachedNFCCard.isConnect");
                workerHandler.sendEmptyMessage(10002);
                return;
            }

            // A SAM error posts 10003 with the byte at offset 18 as its object.
            if (ApduHelper.isSamError(result)) {
                Logger.log("SENTER.STAGE_LOG", "sam error----");
                Message message = new Message();
                message.what = 10003;
                message.obj = result[18];
                workerHandler.sendMessage(message);
                return;
            }

            // Command 03 20 with byte 8 equal to 1: select on the card, read two records and send
            // them back as frame 1000, the header type and version first, then each record behind
            // a prefix of its size plus 2; a 20-byte record gets a prefix encoding 22.
            if (result[2] == 0x03 && result[3] == 0x20 && result[8] == 0x01) {
                Logger.log(TAG, "03 32");
                Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(this.cachedCard
                        .transceive(ApduHelper.APDU_SELECT)));
                byte[] dnData = this.cachedCard
                        .transceive(ApduHelper.APDU_READ_DN);
                byte[] ownerData = this.cachedCard
                        .transceive(ApduHelper.APDU_READ_OWNER);
                Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(dnData));
                Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(ownerData));
                // A null from either record read posts 10003 with the text card error.
                if (dnData == null || ownerData == null) {
                    Message message = new Message();
                    message.what = 10003;
                    message.obj = "card error";
                    workerHandler.sendMessage(message);
                    return;
                }
                // dnBytes comes from the owner record, not from dnData.
                dnBytes = ApduHelper.extractDn(ownerData);
                byte[] dnLength = BluetoothSimCard
                        .shortToBytes(dnData.length + 2);
                byte[] ownerLength = BluetoothSimCard
                        .shortToBytes(ownerData.length + 2);
                byte[] dnField = BluetoothSimCard.concatBytes(dnLength,
                        dnData);
                byte[] ownerField = BluetoothSimCard.concatBytes(ownerLength,
                        ownerData);
                byte[] identityData = BluetoothSimCard.concatBytes(BluetoothSimCard
                        .concatBytes(ApduHelper.HEADER_TYPE, ApduHelper.HEADER_VERSION), BluetoothSimCard
                        .concatBytes(dnField, ownerField));
                Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(identityData));
                byte[] dataFrame = ApduHelper.buildEncryptedFrame("1000", identityData, sessionKey, aesUtils);
                if (connection.write(dataFrame)) {
                    workerHandler.sendEmptyMessage(90000001);
                    return;
                }
            } else if (result[2] == 0x02 && result[3] == 0x10) {
                // Command 02 10 carries an APDU to forward; bytes 11 and 12 of the decrypted frame
                // select the branch, and the card's reply goes back encrypted as frame 1001.
                Logger.log(TAG, String.format("", result[11], result[12]));
                if (result[11] == 0x00 && result[12] == (byte) 0x88) {

                    Logger.log(TAG, "02 10");
                    long start = System.nanoTime();
                    byte[] cardReply = cachedCard.transceive(ApduHelper.extractApdu(result));
                    long end = System.nanoTime();
                    // Logs whole milliseconds followed directly by the leftover nanoseconds;
                    // 3,250,000 ns prints as 3250000.
                    Logger.log("内部鉴别写卡时间", (end - start) / 1000000 + "" + (end - start) % 1000000);
                    Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(cardReply));
                    if (cardReply == null) {
                        Message message = new Message();
                        message.what = 10003;
                        message.obj = "card error";
                        workerHandler.sendMessage(message);
                        return;
                    }
                    byte[] dataFrame = ApduHelper.buildCardDataFrame("1001", cardReply, sessionKey, aesUtils);
                    if (connection.write(dataFrame)) {
                        workerHandler.sendEmptyMessage(90000001);
                        return;
                    }
                } else if (result[11] == 0x00 && result[12] == (byte) 0x84) {
                    long start = System.nanoTime();
                    byte[] cardReply = cachedCard.transceive(ApduHelper.extractApdu(result));
                    long end = System.nanoTime();
                    Logger.log("随机数写卡时间", (end - start) / 1000000 + "" + (end - start) % 1000000);
                    Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(cardReply));
                    if (cardReply == null) {
                        Message message = new Message();
                        message.what = 10003;
                        message.obj = "card error";
                        workerHandler.sendMessage(message);
                        return;
                    }
                    byte[] dataFrame = ApduHelper.buildCardDataFrame("1001", cardReply, sessionKey, aesUtils);
                    if (connection.write(dataFrame)) {
                        workerHandler.sendEmptyMessage(90000001);
                        return;
                    }

                } else if (result[11] == 0x00 && result[12] == (byte) 0x82) {
                    // 未授权时先尝试卡片认证
                    byte[] cardReply = cachedCard.transceive(ApduHelper.extractApdu(result));
                    // For 00 82, an empty hex reply from the card triggers a CardAuthenticator
                    // attempt; authDone stays true after success, so later requests in the same
                    // read skip it, and an exception counts as failure.
                    Logger.log(TAG, "" + BluetoothSimCard.bytesToHex(cardReply));
                    if (BluetoothSimCard.bytesToHex(cardReply).equals("")) {
                        if (!this.authDone) {
                            try {
                                this.authDone = new CardAuthenticator(cachedCard).authenticate();
                            } catch (Exception e) {
                                e.printStackTrace();
                                this.authDone = false;
                            }
                            Logger.log(TAG, "" + this.authDone);
                        }
                    }
                    // Without authentication the exchange stops with 10002; once the finish frame
                    // has gone out, repeated requests send nothing.
                    if (!this.authDone) {
                        workerHandler.sendEmptyMessage(10002);
                        return;
                    }
                    if (this.authSent) {

                    } else {

                        try {
                            // File 0 is sent as frame 3002; an exception while reading or
                            // encrypting posts 10002.
                            byte[] fileFrame = ApduHelper.buildEncryptedFrame("3002", this.cachedCard.readFile(0), sessionKey, aesUtils);
                            if (connection.write(fileFrame)) {
                                workerHandler.sendEmptyMessage(90000001);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            workerHandler.sendEmptyMessage(10002);
                        }
                    }
                }

            } else if (result[2] == 0x03 && result[3] == 0x30) {

                // Command 03 30 sends file 1 as frame 3004, with the same error handling as file
                // 0.
                Logger.log(TAG, "6011");
                try {
                    byte[] fileFrame = ApduHelper.buildEncryptedFrame("3004", this.cachedCard.readFile(1), sessionKey, aesUtils);
                    if (connection.write(fileFrame)) {
                        workerHandler.sendEmptyMessage(90000001);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    workerHandler.sendEmptyMessage(10002);
                }
            } else if (result[2] == 0x05 && result[3] == 0x30) {
                // Command 05 30 sends file 2 as frame 3006 in the same way.
                Logger.log(TAG, "6012");
                try {
                    byte[] fileFrame = ApduHelper.buildEncryptedFrame("3006", this.cachedCard.readFile(2), sessionKey, aesUtils);
                    if (connection.write(fileFrame)) {
                        workerHandler.sendEmptyMessage(90000001);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    workerHandler.sendEmptyMessage(10002);
                }
            } else if (result[2] == 0x07 && result[3] == 0x30) {
                Logger.log(TAG, "6013");

                try {
                    // File 3 goes out as frame 3008 only when isValidFileData accepts it;
                    // otherwise the finish frame is sent at once and authSent is set.
                    byte[] fingerprintFile = this.cachedCard.readFile(3);
                    if (ApduHelper.isValidFileData(fingerprintFile)) {
                        byte[] fileFrame = ApduHelper.buildEncryptedFrame("3008",
                                fingerprintFile, sessionKey, aesUtils);
                        if (connection.write(fileFrame)) {
                            workerHandler.sendEmptyMessage(90000001);
                            return;
                        }
                    } else {
                        authSent = true;
                        Logger.log(TAG, "");
                        authFrame = ApduHelper.buildFinishFrame(aesUtils, sessionKey, ApduHelper.FINISH_COMMAND,
                                ApduHelper.FINISH_DATA);
                        if (connection.write(authFrame)) {
                            workerHandler.sendEmptyMessage(90000001);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    workerHandler.sendEmptyMessage(10002);
                }
            } else if (result[2] == 0x09 && result[3] == 0x30) {
                // Command 09 30 ends the file sequence with the finish frame and marks it sent.
                Logger.log(TAG, "6021");

                Logger.log(TAG, "");
                authSent = true;
                authFrame = ApduHelper.buildFinishFrame(aesUtils, sessionKey, ApduHelper.FINISH_COMMAND,
                        ApduHelper.FINISH_DATA);
                if (connection.write(authFrame)) {
                    workerHandler.sendEmptyMessage(90000001);
                    return;
                }
            } else if (result[2] == 0x03 && result[3] == 0x20 && result[8] == 0x00) {
                // 03 20 with byte 8 equal to 0 posts 10003 with byte 18; a 03 20 frame with any
                // other byte 8 value matches no branch.
                Logger.log(TAG, "");
                Message message = new Message();
                message.what = 10003;
                message.obj = result[18];
                workerHandler.sendMessage(message);
                return;
            } else if (result[2] == 0x05 && result[3] == 0x10) {
                // Command 05 10 only records the SAM id.
                samId = ApduHelper.parseSamId(result);
            }
        }
        // 只有完整的身份证数据帧才继续解析
        if (result == null || result.length <= 1024) {
            // Only decrypted frames longer than 1024 bytes go on to parsing; key exchange leaves
            // result null, and every shorter reply ends here.
            return;
        }
        // With the counter set to 50, sendOrderStatus(false) makes it 52, 104 exceeds 100, so it
        // drops to 48 and 96 is posted.
        orderTimes = 50;
        sendOrderStatus(false);
        result = ApduHelper.extractPayload(result);
        byte[] temp = ApduHelper.unpackCardData(result);
        byte success[] = new byte[1024];
        Arrays.fill(success, (byte) 0);
        // After the header is removed and the data unpacked, fewer than 19 bytes cannot hold the
        // length fields, so 90000001 is posted.
        if (temp == null || temp.length < 19) {
            workerHandler.sendEmptyMessage(90000001);
            return;
        }
        // 第一步，解析基本数据的长度
        int position = 10;
        // Bytes 10 and 11 give the basic data length, high byte first; the high byte is not
        // masked, so 0x80 or more turns negative and is rejected. Example: 0x01 0x00 gives 256,
        // which must fit in the bytes after offset 14.
        int length = temp[position];
        length <<= 8;
        length += temp[position + 1] & 0xFF;
        if (length < 0 || length > temp.length - (position + 4)) {
            workerHandler.sendEmptyMessage(90000001);
            return;
        }
        // 第二步，获取基本信息
        byte[] originalBytes = new byte[length];
        // Basic data starts at offset 14, after both length fields.
        System.arraycopy(temp, position + 4, originalBytes, 0, length);
        // This local IdentityCard shadows the cardInfo field; the field read by buildResultJson is
        // not changed here.
        IdentityCard cardInfo = ApduHelper.parseIdentityCard(temp);
        cardInfo.DN = BluetoothSimCard.bytesToSpacedHex(dnBytes);
        cardInfo.SAMID = samId;
        cardInfo.originalBytes = originalBytes;
        cardInfo.originalString = Base64.encodeToString(originalBytes, Base64.NO_WRAP);
        // 完成读卡，先关闭连接
        closeConnection();
        // 第三步，获取存储图片的长度
        int imageLength = temp[position + 2];
        // Bytes 12 and 13 give the photo length the same way, and the photo follows the basic
        // data; with lengths 256 and 1024 it fills offsets 270 to 1293.
        imageLength <<= 8;
        imageLength += temp[position + 3] & 0xFF;
        if (imageLength < 0 || imageLength > temp.length - (position + 4 + length)) {
            workerHandler.sendEmptyMessage(90000001);
            return;
        }
        // 第四步，获取wlt格式的图片数据
        byte[] photo = new byte[imageLength];
        System.arraycopy(temp, position + 4 + length, photo, 0, imageLength);

        byte[] defaultimages = new byte[2 + 2 + photo.length];
        byte[] image_w = new byte[2];
        image_w[1] = 0x20;
        int c = photo.length;
        image_w = BluetoothSimCard.concatBytes(image_w, BluetoothSimCard.intToBytes(c));
        defaultimages = BluetoothSimCard.concatBytes(image_w, photo);
        String checkString = "";
        // 直接获取校验数据
        position = 14 + length + imageLength;
        // A check block may follow the photo: five 0xAA bytes, then 32 bytes kept as the check
        // code; with the lengths above it starts at 1294 and needs at least 1331 bytes in all, and
        // without it the check code is empty.
        if (temp.length >= position + 5 + 32 && temp[position] == (byte) 0xAA && temp[position + 1] == (byte) 0xAA && temp[position + 2] == (byte) 0xAA && temp[position + 3] == (byte) 0xAA && temp[position + 4] == (byte) 0xAA) {
            byte[] checkBytes = new byte[32];
            System.arraycopy(temp, position + 5, checkBytes, 0, 32);
            checkString = new String(checkBytes);
        }

        cardInfo.checkcode = checkString;
        cardInfo.picwlt = photo;


        // Card info is posted as 30000003 before the photo is decoded, and the tag and
        // authentication flags are reset so a later read starts fresh.
        Message message = new Message();
        message.what = 30000003;
        message.obj = cardInfo;
        workerHandler.sendMessage(message);
        this.cachedCard.reset();
        this.authDone = false;
        this.authSent = false;

        // Photos shorter than 1024 bytes are not decoded.
        if (photo == null || photo.length < 1024) return;
        // 先存储为wlt文件再解码为bmp
        String wltFileName = "image.wlt";
        // Both files use fixed names in the app's private files directory, so each read overwrites
        // the previous pair.
        File wltFile = context.getFileStreamPath(wltFileName);
        String bmpFileName = "image.bmp";
        File bmpFile = context.getFileStreamPath(bmpFileName);
        String wltPath = wltFile.getAbsolutePath();
        String bmpPath = bmpFile.getAbsolutePath();
        FileOutputStream wltFOS = null;
        DecodeWlt decoder = new DecodeWlt();
        try {

            wltFOS = new FileOutputStream(wltPath);
            wltFOS.write(photo);
            wltFOS.close();
            // Wlt2Bmp converts the written file and a positive result counts as success; the
            // thread then sleeps one second before the bitmap is read.
            int decodeResult = decoder.Wlt2Bmp(wltPath, bmpPath);
            System.out.println("result=" + decodeResult);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("result", "" + decodeResult);
            // 判断是否解码成功
            if (decodeResult > 0) {
                // The decoded bitmap is turned into bytes with bitmapToBytes and posted as
                // 40000004.
                message = new Message();
                message.what = 40000004;
                Bitmap decodedImage = BitmapFactory.decodeFile(bmpPath);
                message.obj = ApduHelper.bitmapToBytes(decodedImage);
                workerHandler.sendMessage(message);

            }

            // 判断删除时候成功
            File wlt = new File(wltPath);
            // Both temporary files are deleted whether or not decoding succeeded; failed deletes
            // are only logged.
            if (wlt.isFile() && wlt.exists()) {
                boolean deleted = wlt.delete();
                if (deleted) {
                    Logger.log(TAG, "");
                } else {
                    Logger.log(TAG, "");
                }

            }
            File bmp = new File(bmpPath);
            if (bmp.isFile() && bmp.exists()) {
                boolean deleted = bmp.delete();
                if (deleted) {
                    Logger.log(TAG, "");
                } else {
                    Logger.log(TAG, "");
                }
            }
        } catch (Exception e) {
            // Any exception while writing, decoding or deleting sets resultCode to 5 and posts
            // 40000004 with 1024 zero bytes in place of the picture.
            resultCode = 5;
            message = new Message();
            message.what = 40000004;
            message.obj = success;
            if (workerHandler != null)
                workerHandler.sendMessage(message);
        } finally {
            // Closes the stream when an exception struck between opening and the explicit close; a
            // second close of a FileOutputStream has no effect.
            if (wltFOS != null) {
                try {
                    wltFOS.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * 开启感应区设备。
     */
    public final boolean enableNfcForeground() {
        // Returns true only when the NFC service and a default adapter exist and the adapter is
        // on; otherwise a toast is shown and false returned. The context must be an Activity for
        // the cast in enableForegroundDispatch.
        boolean result = false;
        Object nfcService = context.getSystemService(Context.NFC_SERVICE);
        if (nfcService == null) {
            Toast.makeText(context, "", Toast.LENGTH_LONG)
                    .show();
        } else {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            if (nfcAdapter == null || !nfcAdapter.isEnabled()) {
                Toast.makeText(context, "", Toast.LENGTH_LONG)
                        .show();
            } else {
                // The pending intent targets the context's own class with SINGLE_TOP, so a
                // discovered tag is delivered to the running activity instead of a new instance.
                PendingIntent pendingIntent = PendingIntent
                        .getActivity(
                                context,
                                0,
                                new Intent(context, context.getClass())
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                0);
                IntentFilter[] filters = new IntentFilter[]{};
                if (nfcAdapter != null) {
                    nfcAdapter.enableForegroundDispatch((Activity) context,
                            pendingIntent, filters, null);
                    Toast.makeText(context, "",
                            Toast.LENGTH_LONG).show();
                    result = true;
                }
            }
        }
        return result;
    }

    public final void disableNfcForeground() {
        Logger.log("SENTER.STAGE_LOG", "");
        // The context must again be an Activity; nothing happens when there is no adapter or it is
        // off.
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        Logger.log("SENTER.STAGE_LOG", "");
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.disableForegroundDispatch((Activity) context);
            Logger.log("SENTER.STAGE_LOG", "");
        }
    }

    /**
     * 设置扩展数据
     */
    public final void setExtraData(String extraData) {
        // Takes effect at the next key exchange; a null value would throw there at
        // extraData.length().
        this.extraData = extraData;
    }

    public final String getFilesDirPath() {
        // Same directory that getFileStreamPath uses for the temporary picture files.
        return context.getApplicationContext().getFilesDir().getAbsolutePath();
    }

    public final int getStatus() {
        return status;
    }

    public final String getReadResult() {
        return readResult;
    }

    public final String buildResultJson() {
        // Polls every 250 ms while finished is false; resultCode 1, 2 or -1 returns at once, and
        // after 120 polls, about 30 seconds, it returns with code 3.
        int n = 0;
        while (!finished) { // 等待读卡完成，提前退出扫卡机制
            SystemClock.sleep(250L);
            Logger.log("SENTER.STAGE_LOG", "" + resultCode);
            if (resultCode == 1 || resultCode == 2 || resultCode == -1) {
                return String.format("", resultCode);
            }
            if (++n > (30 * 4)) {
                return String.format("", 3);
            }
        }
        Logger.log("SENTER.STAGE_LOG", "" + resultCode);
        if (resultCode != 0) { // 此时读卡被中断了,直接返回错误
            return String.format("", resultCode);
        }
        // 成功，构建Json包
        JSONObject jsonObject = new JSONObject();
        // JSON is built from the cardInfo field; null arrays become empty JSON arrays, and each
        // element of a non-null array is added as a number.
        try {
            jsonObject.put("address", cardInfo.address);
            JSONArray avatarArray = new JSONArray();
            if (cardInfo.avatar != null) {
                for (int i : cardInfo.avatar)
                    avatarArray.put(i);
            }
            jsonObject.put("avatar", avatarArray);
            jsonObject.put("birth", cardInfo.birth);
            jsonObject.put("cardNo", cardInfo.cardNo);
            jsonObject.put("", cardInfo.dn);
            jsonObject.put("ethnicity", cardInfo.ethnicity);
            jsonObject.put("name", cardInfo.name);
            jsonObject.put("period", cardInfo.period);
            jsonObject.put("SAMID", cardInfo.SAMID);
            jsonObject.put("", cardInfo.sex);
            jsonObject.put("authority", cardInfo.authority);
            JSONArray originalBytesArray = new JSONArray();
            if (cardInfo.originalBytes != null) {
                for (byte b : cardInfo.originalBytes) {
                    originalBytesArray.put(b);
                }
            }
            jsonObject.put("originalBytes", originalBytesArray);
            jsonObject.put("originalString", cardInfo.originalString);
            jsonObject.put("checkcode", cardInfo.checkcode);
            JSONArray picArray = new JSONArray();
            if (cardInfo.picwlt != null) {
                for (int i : cardInfo.picwlt)
                    picArray.put(i);
            }
            jsonObject.put("", picArray);
            jsonResult = jsonObject.toString();

            // JSON text under two characters sends 90000009 and falls through to return 4;
            // otherwise 30000003 is sent and the JSON text is returned.
            if (jsonResult == null || jsonResult.length() < 2) {
                if (this.callback != null)
                    callback.sendEmptyMessage(90000009);
            } else {
                if (this.callback != null)
                    callback.sendEmptyMessage(30000003);
                return jsonResult;
            }
        } catch (JSONException e) {
            Logger.log("test", e.toString());
        }

        Logger.log("SENTER.STAGE_LOG", jsonResult);
        // Also reached after a JSONException, so callers receive the string 4 in both failure
        // cases.
        jsonResult = "4";
        return jsonResult;
    }
}
