/*
 * Handles each frame that arrives from the remote side during an identity-card read, and drives
 * the local card channel in response. A frame of three 0xFF bytes or a handshake frame is only
 * forwarded to Session.handler as a message. Any other frame is either the key-setup frame, which
 * is decrypted with the transport key, or a frame decrypted through the Session and dispatched on
 * its bytes 2-3 (and byte 8 or bytes 11-12). The dispatched frames run card commands over
 * mediator.channel and send encrypted replies through mediator.socket. Progress lives in fields of
 * the shared Session, so commands built with sessionKey rely on the key-setup frame having set it
 * first. A decrypted frame longer than 1024 bytes is finally parsed as the complete card record
 * and posted as an IdentityCard.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.os.Message;
import android.util.Base64;

import cn.com.ralvivan.model.IdentityCard;
import cn.com.ralvivan.sdkdefault.callback.ResponseListener;
import cn.com.ralvivan.sdkdefault.connection.state.ConnectionState;
import cn.com.ralvivan.sdkdefault.helper.ApduHelper;

import java.util.Arrays;

import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.bytesToHex;
import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.bytesToSpacedHex;
import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.concatBytes;
import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.intToBytes;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.FINGERPRINT_CMD;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.FINGERPRINT_PARAM;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.QUESTION_A;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.QUESTION_B;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.READ_FILE_A;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.READ_FILE_B;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.getCommandBytes;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.padBytes;
import static cn.com.ralvivan.sdkdefault.mediator.card.Session.handler;

/**
 * Keeps no state of its own beyond the Session; outcomes are reported by posting message codes to
 * the static Session.handler.
 */
final class CardResponseHandler implements ResponseListener {

    /**
     * Shared session state: keys, channel and socket are read from it, and values learned from
     * frames (keys, DN, SAM id, flags) are written back to it.
     */
    private Session mediator;

    CardResponseHandler(Session mediator){
        this.mediator=mediator;
    }

    /**
     * Marks the session busy and then classifies the frame. Each failing step posts a code and
     * returns early. A successful send falls through, so the long-record check at the end still
     * runs on the same plaintext.
     */
    @Override
    public final void onResponse(byte[] response) {

        // Busy is set on every frame and is cleared in this handler only once a complete card
        // record is being parsed below.
        mediator.setBusy(true);

        // Stays null for the 0xFF, handshake and key-setup frames, so the record-parsing block at
        // the end is skipped for them.
        byte[] plaintext = null;
        // A reply of exactly three 0xFF bytes is checked before anything else and posts 10002
        // without touching the session keys.
        if (response.length == 3 && response[0] == (byte) 0xff && response[1] == (byte) 0xff && response[2] == (byte) 0xff) {
            DeviceLog.log("SENTER.DEVICE_LOG", "ff ff ff ");
            handler.sendEmptyMessage(10002);

        } else if (ApduHelper.isHandshake(response)){
            // The first six bytes are dropped; bytes 6 onward become the object of message
            // 40000004.
            byte[] handshakeBody = Arrays.copyOfRange(response, 6, response.length);
            Message message = new Message();
            message.what = 40000004;
            message.obj = handshakeBody;
            handler.sendMessage(message);
        } else {

            // Bytes 2-3 equal to 01 20 mark the key-setup frame, the only frame here decrypted
            // with transportKey instead of mediator.decrypt.
            if (response[2] == 0x01 && response[3] == 0x20) {
                byte[] rdnPlaintext = ApduHelper.decryptPacket(response, mediator.transportKey);
                if (rdnPlaintext == null) {
                    handler.sendEmptyMessage(10003);
                    return;
                }

                // The session key and server round both come from the same decrypted block; every
                // command built later in this method uses sessionKey.
                mediator.sessionKey = ApduHelper.getSessionKey(rdnPlaintext);
                mediator.serverRound = ApduHelper.getServerRound(rdnPlaintext);
                DeviceLog.log("SENTER.DEVICE_LOG", "密钥:<hidden>");

                // The server round is turned into a card command, and the card's reply is where
                // the device AES value is extracted from.
                byte[] command = ApduHelper.deriveDeviceRandom(mediator.serverRound);
                byte[] exchange = mediator.channel.exchange(command);
                // A closed channel after the exchange counts as failure, whatever bytes came back.
                if (mediator.channel.getState() == ConnectionState.CLOSE) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "otg send server rand error");
                    handler.sendEmptyMessage(10002);
                    return;
                }

                DeviceLog.log("SENTER.DEVICE_LOG", "ServerRound:" + bytesToHex(mediator.serverRound));
                DeviceLog.log("SENTER.DEVICE_LOG", "getServerRound:" + bytesToHex(exchange));
                mediator.deviceAes = ApduHelper.extractDeviceAes(exchange);
                DeviceLog.log("SENTER.DEVICE_LOG", "otgDeviceAES:<hidden>");
                // A zero last byte in the extracted value is treated as a failed exchange; a null
                // value passes this check and setup continues.
                if (mediator.deviceAes!=null&&mediator.deviceAes[mediator.deviceAes.length - 1] == 0) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "otg send device aes error");
                    handler.sendEmptyMessage(10002);
                    return;
                }

                // sendCcid has to succeed before mediator.payload is sent to the remote side.
                if (mediator.sendCcid() == false) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "otg send ccid error2");
                    handler.sendEmptyMessage(10002);
                    return;
                }
                // send returns true on failure, as the sendFailed variable below shows, so true
                // posts 90000001 and stops.
                if (mediator.socket.send(mediator.payload)) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "otg send ccid error1");
                    handler.sendEmptyMessage(90000001);
                    return;
                }
            } else {
                // Every other frame is decrypted with the session's own routine before dispatch.
                plaintext = mediator.decrypt(response);
                DeviceLog.log("SENTER.DEVICE_LOG", "解密数据:" + bytesToHex(plaintext));
                // On a SAM error, code 10003 carries byte 18 of the plaintext, and the part that
                // extractFrom takes at offset 11 is still passed to the card before returning.
                if (ApduHelper.isSamError(plaintext)) {
                    DeviceLog.log("SENTER.STAGE_LOG", "sam error----");
                    Message message = new Message();
                    message.what = 10003;
                    message.obj = plaintext[18];
                    handler.sendMessage(message);
                    mediator.channel.exchange(ApduHelper.extractFrom(plaintext, 11));
                    return;
                }
                // With bytes 2-3 equal to 03 20 and byte 8 equal to 01, four fixed commands go to
                // the card and their replies are bundled into one encrypted frame for the remote
                // side.
                if (plaintext[2] == 0x03 && plaintext[3] == 0x20 && plaintext[8] == 0x01) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "03 32");
                    byte[] questa = mediator.channel.exchange(getCommandBytes(QUESTION_A));
                    byte[] questb = mediator.channel.exchange(getCommandBytes(QUESTION_B));
                    DeviceLog.log("SENTER.DEVICE_LOG", "questa:" + bytesToHex(questa));
                    DeviceLog.log("SENTER.DEVICE_LOG", "questb:" + bytesToHex(questb));
                    byte[] readA = mediator.channel.exchange(getCommandBytes(READ_FILE_A));
                    byte[] readB = mediator.channel.exchange(getCommandBytes(READ_FILE_B));
                    DeviceLog.log("SENTER.DEVICE_LOG", "读文件40:" + bytesToHex(readA));
                    DeviceLog.log("SENTER.DEVICE_LOG", "读文件40:" + bytesToHex(readB));

                    // Closure is checked once, after all four exchanges, so a channel lost midway
                    // still runs the remaining exchanges first.
                    if (mediator.channel.getState() == ConnectionState.CLOSE) {
                        handler.sendEmptyMessage(10002);
                        return;
                    }

                    // Any missing reply aborts with 10002 and a text object, unlike the empty
                    // 10002 messages elsewhere.
                    if (questa == null ||questb == null ||readA == null ||readB == null) {
                        Message message = new Message();
                        message.what = 10002;
                        message.obj = "card error";
                        handler.sendMessage(message);
                        return;
                    }

                    // The DN is taken from the READ_FILE_B reply before padding and kept on the
                    // session until the card record is assembled.
                    mediator.dn = ApduHelper.parseDn(readB);

                    // Each reply is padded separately, so the payload is built from padded blocks
                    // in the order A, B, file A, file B.
                    questa = padBytes(questa);
                    questb = padBytes(questb);
                    readA = padBytes(readA);
                    readB = padBytes(readB);

                    byte[] payload = concatBytes(concatBytes(questa, questb), concatBytes(readA, readB));
                    DeviceLog.log("SENTER.DEVICE_LOG", "发送读文件40:" + bytesToHex(payload));
                    // Built with the "1000" tag and the session key set by the key-setup frame.
                    payload = ApduHelper.buildCommand("1000", payload, mediator.sessionKey, mediator.aesUtils);
                    if (mediator.socket.send(payload)) {
                        handler.sendEmptyMessage(90000001);
                        return;
                    }

                } else if (plaintext[2] == 0x02 && plaintext[3] == 0x10) {
                    // Bytes 2-3 equal to 02 10 carry a card command to relay; bytes 11-12 choose
                    // between 00 88, 00 84 and 00 82, and any other value does nothing.
                    DeviceLog.log("SENTER.DEVICE_LOG", String.format("%02x,%02x", plaintext[11], plaintext[12]));
                    if (plaintext[11] == (byte) 0x00 && plaintext[12] == (byte) 0x88) {
                        // The embedded command goes to the card, and the reply is padded,
                        // encrypted with the "1001" tag and returned to the remote side.
                        byte[] authReply = mediator.channel.exchange(ApduHelper.extractPayload(plaintext));
                        DeviceLog.log("SENTER.DEVICE_LOG", "内部鉴别:" + bytesToHex(authReply));

                        if (mediator.channel.getState() == ConnectionState.CLOSE) {
                            handler.sendEmptyMessage(10002);
                            return;
                        }

                        if (authReply == null) {
                            Message message = new Message();
                            message.what = 10002;
                            message.obj = "card error";
                            handler.sendMessage(message);
                            return;
                        }

                        authReply = ApduHelper.buildSecureCommand("1001", padBytes(authReply), mediator.sessionKey, mediator.aesUtils);
                        if (mediator.aesUtils == null)
                            DeviceLog.log("SENTER.DEVICE_LOG", "mAESUtils == null");
                        DeviceLog.log("SENTER.DEVICE_LOG", "发送网络数据:" + bytesToHex(authReply));

                        // socket is checked for null before the call, and a null socket counts as
                        // a failed send.
                        boolean sendFailed;
                        if (mediator.socket == null) {
                            DeviceLog.log("SENTER.DEVICE_LOG", "发送网络数据:" + "socket null");
                            sendFailed = true;
                        }
                        else sendFailed = mediator.socket.send(authReply);
                        if (sendFailed) {
                            DeviceLog.log("SENTER.DEVICE_LOG", "发送网络数据:" + "失败");
                            handler.sendEmptyMessage(90000001);
                            return;
                        }

                    } else if (plaintext[11] == (byte) 0x00 && plaintext[12] == (byte) 0x84) {
                        // Relayed the same way as the 00 88 case, with the "1001" tag.
                        byte[] randomReply = mediator.channel.exchange(ApduHelper.extractPayload(plaintext));
                        DeviceLog.log("SENTER.DEVICE_LOG", "随机数:" + bytesToHex(randomReply));

                        if (mediator.channel.getState() == ConnectionState.CLOSE) {
                            handler.sendEmptyMessage(10002);
                            return;
                        }

                        // A null random-number reply sends nothing and posts a card error.
                        if (randomReply != null) {
                            randomReply = ApduHelper.buildSecureCommand("1001", padBytes(randomReply), mediator.sessionKey, mediator.aesUtils);
                            if (mediator.socket.send(randomReply)) {
                                DeviceLog.log("SENTER.DEVICE_LOG", "发送网络数据:" + "失败");
                                handler.sendEmptyMessage(90000001);
                                return;
                            }
                        } else {
                            handler.sendEmptyMessage(10002);
                            return;
                        }
                    } else if (plaintext[11] == (byte) 0x00 && plaintext[12] == (byte) 0x82) {
                        // Whether the card files are read depends on this reply: success is judged
                        // by its hex text containing 900000.
                        byte[] externalAuthReply = mediator.channel.exchange(ApduHelper.extractPayload(plaintext));
                        DeviceLog.log("SENTER.DEVICE_LOG", "外部鉴别:" + bytesToHex(externalAuthReply));
                        DeviceLog.log("SENTER.DEVICE_LOG", "900000位置:" + bytesToHex(externalAuthReply).indexOf("900000"));

                        if (mediator.channel.getState() == ConnectionState.CLOSE) {
                            handler.sendEmptyMessage(10002);
                            return;
                        }

                        // external authentication passed: read the card files once
                        if (bytesToHex(externalAuthReply).indexOf("900000") >= 0 && mediator.identityOk == false) {
                            try {
                                DeviceLog.log("SENTER.DEVICE_LOG", "get call");
                                mediator.identityOk = new IdentityReader(mediator.channel).read();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mediator.identityOk = false;
                                DeviceLog.log("SENTER.DEVICE_LOG", "err call");
                            }
                            DeviceLog.log("SENTER.DEVICE_LOG", "读文件结果:" + mediator.identityOk);
                        }
                        // identityOk stays true across frames, so a later 00 82 frame skips the
                        // file read and goes straight to the fingerprint check.
                        if (mediator.identityOk == false) {
                            DeviceLog.log("SENTER.DEVICE_LOG", "取身份证失败:" + mediator.identityOk);
                            handler.sendEmptyMessage(10002);
                            return;
                        } else if (!mediator.fingerprintStarted) {
                            try {
                                // Reached only while fingerprintStarted is false; block 0 goes out
                                // with the "3002" tag. A thrown read posts 10002 but does not
                                // return, so the long-record check still runs on this plaintext.
                                byte[] read1 = mediator.channel.readBlock(0);
                                read1 = ApduHelper.buildCommand("3002", read1, mediator.sessionKey, mediator.aesUtils);
                                if (mediator.socket.send(read1)) {
                                    handler.sendEmptyMessage(90000001);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(10002);
                            }
                        }
                    }
                } else if (plaintext[2] == 0x03 && plaintext[3] == 0x30) {
                    // Frames 03 30, 05 30 and 07 30 step through blocks 1, 2 and 3, sent with
                    // "3004", "3006", and "3008" if block 3 holds a fingerprint.
                    DeviceLog.log("SENTER.DEVICE_LOG", "6011");
                    try {
                        byte[] read2 = mediator.channel.readBlock(1);
                        read2 = ApduHelper.buildCommand("3004", read2, mediator.sessionKey, mediator.aesUtils);
                        if (mediator.socket.send(read2)) {
                            handler.sendEmptyMessage(90000001);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10002);
                    }


                } else if (plaintext[2] == 0x05 && plaintext[3] == 0x30) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "6012");
                    try {
                        byte[] read3 = mediator.channel.readBlock(2);
                        read3 = ApduHelper.buildCommand("3006", read3, mediator.sessionKey, mediator.aesUtils);
                        if (mediator.socket.send(read3)) {
                            handler.sendEmptyMessage(90000001);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10002);
                    }
                } else if (plaintext[2] == 0x07 && plaintext[3] == 0x30) {
                    DeviceLog.log("SENTER.DEVICE_LOG", "6013");
                    try {
                        byte[] read4 = mediator.channel.readBlock(3);
                        // Without a fingerprint, the same fingerprint command as the 09 30 branch
                        // is built and sent here instead of block 3.
                        if (ApduHelper.hasFingerprint(read4)) {
                            read4 = ApduHelper.buildCommand("3008", read4, mediator.sessionKey, mediator.aesUtils);
                            if (mediator.socket.send(read4)) {
                                handler.sendEmptyMessage(90000001);
                                return;
                            }
                        } else {
                            DeviceLog.log("SENTER.DEVICE_LOG", "启动读卡 no zhiwen");
                            // Setting fingerprintStarted stops the 00 82 branch from sending block
                            // 0 again.
                            mediator.fingerprintStarted = true;
                            mediator.fingerprintCommand = ApduHelper.buildFingerprintCommand(mediator.aesUtils, mediator.sessionKey, FINGERPRINT_CMD, FINGERPRINT_PARAM);
                            if (mediator.socket == null) DeviceLog.log("SENTER.DEVICE_LOG", " socket == null");
                            // If socket is null, the line above only logs it. This call then
                            // throws, and the catch posts a card error.
                            if (mediator.socket.send(mediator.fingerprintCommand)) {
                                handler.sendEmptyMessage(90000001);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(10002);
                    }
                } else if (plaintext[2] == 0x09 && plaintext[3] == 0x30) {
                    // 09 30 sets the same flag and sends the command built from FINGERPRINT_CMD
                    // and FINGERPRINT_PARAM.
                    DeviceLog.log("SENTER.DEVICE_LOG", "6021");
                    DeviceLog.log("SENTER.DEVICE_LOG", "启动读卡 have zhiwen");
                    mediator.fingerprintStarted = true;
                    mediator.fingerprintCommand = ApduHelper.buildFingerprintCommand(mediator.aesUtils, mediator.sessionKey, FINGERPRINT_CMD, FINGERPRINT_PARAM);
                    if (mediator.socket.send(mediator.fingerprintCommand)) {
                        handler.sendEmptyMessage(90000001);
                        return;
                    }
                } else if (plaintext[2] == 0x03 && plaintext[3] == 0x20 && plaintext[8] == 0x00) {
                    // Tested only after the 03 20 case with byte 8 equal to 01, so a byte 8 other
                    // than 00 or 01 matches no branch and posts 90000008 only for 00.
                    DeviceLog.log("SENTER.DEVICE_LOG", "非法sam:");
                    handler.sendEmptyMessage(90000008);
                    return;
                } else if (plaintext[2] == 0x05 && plaintext[3] == 0x10) {
                    // The SAM id is only stored here; it is copied into the IdentityCard when the
                    // record arrives.
                    mediator.samId = ApduHelper.extractSamId(plaintext);
                }
            }

            // a long decrypted frame carries the complete card record
            if (plaintext != null && plaintext.length > 1024) {
                // Runs after the dispatch above whenever that did not return, so a long frame is
                // first matched against the branches. Progress and busy are set before parsing and
                // stay set even if parsing fails below.
                mediator.progress = 50;
                mediator.setBusy(false);
                int readIndex = 0;
                // The unwrapped bytes are kept because the final card acknowledgement is taken
                // from them, not from cardData.
                byte[] unwrappedPlaintext = ApduHelper.unwrapFrame(plaintext);
                byte[] cardData = ApduHelper.decodeBody(unwrappedPlaintext);
                // A body shorter than 14 bytes cannot hold the length bytes at offsets 10-13.
                if (cardData == null || cardData.length < 14) {
                    handler.sendEmptyMessage(10002);
                    return;
                }
                // The text length is a big-endian 16-bit value in bytes 10-11 and the wlt (photo)
                // length is in bytes 12-13. For example, 0x01 0x00 gives 256.
                int len = ((cardData[10] & 0xFF) << 8) + (cardData[11] & 0xFF);
                int textLen = len;
                int wltLen = ((cardData[12] & 0xFF) << 8) + (cardData[13] & 0xFF);
                // Example: a text length of 256 and a wlt length of 1024 need cardData of at least
                // 14 + 1280 = 1294 bytes; otherwise 10002 is posted.
                if (cardData.length - 14 < len + wltLen) {
                    handler.sendEmptyMessage(10002);
                    return;
                }
                byte[] textBytes = new byte[len];
                // readIndex is 0, so readIndex |= 14 sets it to 14, the start of the text block.
                System.arraycopy(cardData,readIndex|=14, textBytes, 0, len);

                // parseIdentityCard reads the whole cardData; the session's DN and SAM id are then
                // filled in, which is why the earlier branches store them.
                IdentityCard identityCard = ApduHelper.parseIdentityCard(cardData);
                identityCard.DN = bytesToSpacedHex(mediator.dn);
                identityCard.SAMID = mediator.samId;
                identityCard.originalBytes = textBytes;
                identityCard.originalString = Base64.encodeToString(textBytes, Base64.NO_WRAP);

                // publishCard runs before the photo bytes are copied and before message 30000003
                // is posted.
                mediator.publishCard();

                // len is reused for the wlt length; in the example above readIndex then moves from
                // 14 to 14 + 256 = 270.
                len = wltLen;
                byte[] wlt = new byte[len];
                // The wlt block starts right after the text bytes, at offset 14 + textLen. len now
                // holds wltLen, which is why textLen keeps the text length.
                System.arraycopy(cardData, readIndex += textLen, wlt, 0, len);
                byte[] wltHeader = {0, 0x20};
                concatBytes(concatBytes(wltHeader, intToBytes(len)), wlt);

                // five 0xAA bytes mark a following 32-byte check code
                if (cardData.length - (readIndex += len) >= 5 + 32 && cardData[readIndex] == (byte) 0xAA && cardData[readIndex + 1] == (byte) 0xAA && cardData[readIndex + 2] == (byte) 0xAA && cardData[readIndex + 3] == (byte) 0xAA && cardData[readIndex + 4] == (byte) 0xAA) {
                    // In the example, readIndex becomes 270 + 1024 = 1294, so the marker check
                    // needs at least 1294 + 37 = 1331 bytes, and the check code is read from 1299
                    // through 1330.
                    byte[] checkcode = new byte[32];
                    System.arraycopy(cardData, (readIndex += 5), checkcode, 0, 32);
                    identityCard.checkcode = new String(checkcode);
                } else {
                    // Without the marker, or with fewer than 37 trailing bytes, checkcode is an
                    // empty string rather than null.
                    identityCard.checkcode = "";
                }
                identityCard.picwlt = wlt;

                // The finished card goes to the handler as 30000003 before the photo is saved and
                // the read is closed.
                Message message = new Message();
                message.what = 30000003;
                message.obj = identityCard;
                handler.sendMessage(message);

                mediator.saveImage(wlt);

                // The part extractFrom takes at offset 3 of the unwrapped frame goes to the card,
                // then finishRead closes the read.
                mediator.channel.exchange(ApduHelper.extractFrom(unwrappedPlaintext, 3));
                mediator.finishRead();
            }
        }
    }
}
