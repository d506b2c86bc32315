/*
 * Runs one Bluetooth card read. readCard opens a fresh TCP connection to the decode server, starts
 * a thread that passes each frame to a CardResponseHandler, and polls every 100 ms for up to 30 s.
 * The poll ends when onMessage marks the session finished or sets a result code. The static
 * handler runs on its own HandlerThread and dispatches to whichever session last called readCard,
 * which is held in current. The record fills an IdentityCardZ, and the decoded photo completes the
 * read once cardNo is known; the result is that object as JSON.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.com.ralvivan.model.IdentityCard;
import cn.com.ralvivan.model.IdentityCardZ;
import cn.com.ralvivan.sdkdefault.connection.channel.DeviceConnection;
import cn.com.ralvivan.sdkdefault.helper.ApduHelper;
import cn.com.shptbm.idcr.DecodeWlt;

import com.senter.encryptjni.AESUtils;
import com.senter.encryptjni.RSAUtils;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 蓝牙读身份证的一次会话：读卡器链路 channel、解码服务器链路 socket，以及两边交换得到的密钥和卡片数据。
 * 服务器报文由 CardResponseHandler 处理，结果经静态 handler 回到当前会话。
 */
public class Session {
    static final Handler handler;
    /**
     * volatile because readCard writes it on the caller's thread while the handler reads it on the
     * HandlerThread.
     */
    private static volatile Session current;

    static {
        HandlerThread thread = new HandlerThread("card session");
        thread.start();
        // Created once for the whole process and shared with CardMediator. The HandlerThread is
        // never quit.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Session session = current;
                if (session != null) session.onMessage(msg);
            }
        };
    }

    final RSAUtils transportKey = new RSAUtils();
    final AESUtils aesUtils = new AESUtils();
    byte[] sessionKey;
    /**
     * sendCcid needs deviceAes and sessionKey both set before it builds payload.
     */
    byte[] serverRound;
    byte[] deviceAes;
    byte[] payload;
    byte[] dn;
    byte[] fingerprintCommand;
    String samId = "";
    boolean identityOk;
    boolean fingerprintStarted;
    int progress;
    BluetoothReader2 channel;
    DeviceConnection socket;

    private final Context context;
    private final Handler uiHandler;
    /**
     * These fields are written from the handler and reader threads and polled by readCard, so they
     * are volatile.
     */
    private volatile boolean busy;
    private volatile int resultCode;
    private volatile boolean finished;
    private IdentityCardZ card;

    public Session(Handler uiHandler, Context context) {
        this.uiHandler = uiHandler;
        this.context = context;
    }

    /** 连接蓝牙读卡器 */
    public boolean connect(String address) {
        close();
        // getDefaultAdapter returns null on a device without Bluetooth, and getRemoteDevice throws
        // IllegalArgumentException for a malformed address.
        channel = new BluetoothReader2(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), uiHandler);
        return channel.open();
    }

    public boolean isConnected() {
        return channel != null && channel.getState() == cn.com.ralvivan.sdkdefault.connection.state.ConnectionState.OPEN;
    }

    public void close() {
        if (channel != null) channel.close();
        channel = null;
    }

    /**
     * 读一次身份证，最多等 30 秒：成功时为 IdentityCardZ 的 JSON，否则为结果码
     * （3 超时，-1 服务器连接失败，1 认证失败，2 读卡失败）
     */
    public String readCard() {
        // current is set first so that messages from this read reach this session. A resultCode of
        // -2 means no result yet.
        current = this;
        resultCode = -2;
        finished = false;
        card = new IdentityCardZ();
        identityOk = false;
        fingerprintStarted = false;
        progress = 0;
        final DeviceConnection connection = new DeviceConnection();
        // Returns "-1" when the server cannot be reached, and in that case no reader thread is
        // started.
        if (!connection.open()) return "-1";
        socket = connection;
        final CardResponseHandler responseHandler = new CardResponseHandler(this);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!finished) {
                        responseHandler.onResponse(connection.readFrame());
                    }
                } catch (Exception e) {
                    // A read error sets -1 only if no other outcome was recorded. The exception
                    // raised by closing the socket after a successful read therefore changes
                    // nothing.
                    if (!finished && resultCode == -2) resultCode = -1;
                }
            }
        }, "card server");
        reader.setUncaughtExceptionHandler(new cn.com.ralvivan.sdkdefault.helper.ThreadExceptionHandler());
        reader.start();
        // The wait ends when the read finishes, when any result code other than -2 is set, or
        // after 30 s. An interrupt also ends it early.
        long deadline = System.currentTimeMillis() + 30000;
        while (!finished && resultCode == -2 && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        try {
            // Closing the socket unblocks the reader thread's readFrame, which ends that thread.
            connection.close();
        } catch (Exception e) {
            DeviceLog.log("SENTER.STAGE_LOG", e.toString());
        }
        if (finished) {
            try {
                return new ObjectMapper().writeValueAsString(card);
            } catch (Exception e) {
                return "2";
            }
        }
        // For example, a read with no messages for 30 s returns "3", and a 10002 message returns
        // "2".
        return resultCode == -2 ? "3" : String.valueOf(resultCode);
    }

    void setBusy(boolean busy) {
        this.busy = busy;
        // Each call with busy set to true adds 10, up to 90. Nine such calls report 10 through 90,
        // and later calls report nothing until publishCard sends 100.
        if (busy && progress < 90) {
            progress += 10;
            uiHandler.obtainMessage(20000002, progress).sendToTarget();
        }
    }

    byte[] decrypt(byte[] frame) {
        // Returns null before the key exchange has set sessionKey.
        return ApduHelper.decryptFrame(frame, aesUtils, sessionKey);
    }

    /** 准备设备信息报文：读卡器对服务器随机数的签名 */
    boolean sendCcid() {
        if (deviceAes == null || sessionKey == null) return false;
        payload = ApduHelper.buildDeviceInfo(deviceAes, sessionKey, aesUtils);
        return payload != null;
    }

    void publishCard() {
        progress = 100;
        uiHandler.obtainMessage(20000002, progress).sendToTarget();
    }

    /** 解码 WLT 照片，得到的图片作为 40000004 发出 */
    void saveImage(byte[] wlt) {
        byte[] image = decodePhoto(context, wlt);
        // Posted to the static handler, so the avatar is stored and completion is checked on the
        // handler thread.
        if (image != null) handler.obtainMessage(40000004, image).sendToTarget();
    }

    void finishRead() {
        // Passing false leaves progress unchanged and sends no message.
        setBusy(false);
        identityOk = false;
        fingerprintStarted = false;
    }

    private void onMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                resultCode = 2;
                break;
            case 10003:
            // Both codes map to result 1, authentication failure.
            case 90000008:
                resultCode = 1;
                break;
            case 90000001:
                resultCode = -1;
                // The connection failure is also forwarded to the UI handler.
                uiHandler.sendEmptyMessage(90000001);
                break;
            case 30000003:
                fill(card, (IdentityCard) msg.obj);
                break;
            case 40000004:
                card.avatar = (byte[]) msg.obj;
                // An avatar that arrives before the record leaves finished false, so the record
                // message must be handled first.
                if (card.cardNo != null) finished = true;
                break;
        }
    }

    static byte[] decodePhoto(Context context, byte[] wlt) {
        try {
            // Writes the WLT bytes to image.wlt in the app's private files directory and decodes
            // them with DecodeWlt into image.bmp. A return value above zero means success; the
            // bitmap is then read back as PNG bytes. Both files are deleted afterwards, and any
            // exception yields null.
            File wltFile = context.getFileStreamPath("image.wlt");
            File bmpFile = context.getFileStreamPath("image.bmp");
            FileOutputStream out = new FileOutputStream(wltFile);
            out.write(wlt);
            out.close();
            int ret = new DecodeWlt().Wlt2Bmp(wltFile.getAbsolutePath(), bmpFile.getAbsolutePath());
            byte[] image = ret > 0 ? ApduHelper.bitmapToBytes(BitmapFactory.decodeFile(bmpFile.getAbsolutePath())) : null;
            wltFile.delete();
            bmpFile.delete();
            return image;
        } catch (Exception e) {
            return null;
        }
    }

    /** 记录中的身份证信息填入界面使用的 IdentityCardZ */
    static void fill(IdentityCardZ z, IdentityCard card) {
        z.originalBytes = card.originalBytes;
        z.originalString = card.originalString;
        z.name = card.name;
        z.sex = card.sex;
        z.ethnicity = card.ehtnic;
        z.birth = card.birthday;
        z.address = card.address;
        z.cardNo = card.number;
        z.authority = card.signedBy;
        // The period joins the start and end dates with "-".
        z.period = card.startDate + "-" + card.endDate;
        z.dn = card.DN;
        z.picwlt = card.picwlt;
        z.Fingerprint = card.Fingerprint;
        z.SAMID = card.SAMID;
        z.checkcode = card.checkcode;
    }
}
