/*
 * Consumes each frame and advances a card-read handshake whose state lives on a CardMediator.
 * Three 0xFF bytes and ack frames come first; frames with bytes 2 and 3 equal to 1 and 32 set up
 * keys, and all others are decrypted by the mediator and dispatched on bytes 2 and 3. Several
 * branches write a command to mediator.reader, take its reply with readRound and forward an
 * encrypted frame over mediator.channel, one step per received frame. Failure paths post a code to
 * CardMediator.handler, usually after writing STATUS_ERROR. A decrypted frame over 1024 bytes
 * becomes a posted IdentityCard, followed by STATUS_DONE and the mediator's reset calls.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.os.Message;
import android.util.Base64;

import cn.com.ralvivan.model.IdentityCard;
import cn.com.ralvivan.sdkdefault.callback.ResponseListener;

import java.util.Arrays;

import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.bytesToHex;
import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.bytesToSpacedHex;
import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.concatBytes;
import static cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard.intToBytes;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.CMD_SAM_1;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.CMD_SAM_2;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.CMD_SAM_3;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.CMD_SAM_4;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.KEY_TABLE_A;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.KEY_TABLE_B;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.STATUS_DONE;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.STATUS_ERROR;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.STATUS_RETRY;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.decryptFrame;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.deriveKey;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.deriveStageKey;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.encryptFrame;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.extractKeyA;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.extractPayload;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.extractSeed;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.inflate;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.isAckFrame;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.isEmptyBlock;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.isSamError;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.packFrame;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.parseCardKey;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.parseIdentityCard;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.parseOtgKey;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.parseSamId;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.readRound;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.selectCommand;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.toBlockData;
import static cn.com.ralvivan.sdkdefault.helper.ApduHelper.unwrapKey;

class ResponseHandler implements ResponseListener {
    /**
     * Session object whose fields carry keys, status, flags, the reader and the channel from one
     * received frame to the next.
     */
    private CardMediator mediator;

    ResponseHandler(CardMediator cardMediator) {
        this.mediator = cardMediator;
    }

    /**
     * Marks the mediator busy on entry, and only the over-1024-byte result path clears it, so
     * every other exit leaves it set. Frames that reach the key-setup test must be at least four
     * bytes long, since data[2] and data[3] are read directly.
     */
    @Override
    public final void onData(byte[] data) {
        byte[] decrypted = null;
        CardMediator.setBusy(this.mediator, true);
        // Exactly three bytes, all 0xFF (-1 as signed Java bytes): logged, answered with
        // STATUS_ERROR when a reader exists, and reported as 10002 with nothing decrypted.
        if (data.length == 3 && data[0] == -1 && data[1] == -1 && data[2] == -1) {
            Logger.log("SENTER.DEVICE_LOG", "ff ff ff ");
            if (this.mediator.reader != null) {
                // status keeps whatever write returns; the 248 comparisons elsewhere read that
                // value as the outcome of the write.
                this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
            }
            CardMediator.handler.sendEmptyMessage(10002);
        } else if (isAckFrame(data)) {// 判断数据是否为ack frame
            // Drops the first six bytes and posts the rest as 40000004, so a 10-byte ack yields a
            // 4-byte payload. Arrays.copyOfRange throws if the frame is shorter than six bytes.
            byte[] block2 = Arrays.copyOfRange(data, 6, data.length);
            Message message = new Message();
            message.what = 40000004;
            message.obj = block2;
            CardMediator.handler.sendMessage(message);
        } else {
            // Raw bytes 2 and 3 equal to 1 and 32 mark the key-setup frame, which is decrypted
            // with sessionKey through decryptFrame rather than through mediator.decrypt.
            if (data[2] == 1 && data[3] == 32) {
                byte[] block2 = decryptFrame(data, this.mediator.sessionKey);
                // A null decrypt result is reported as 10003, distinct from the 10002 used by the
                // other failures in this branch.
                if (block2 == null) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10003);
                    return;
                }
                // keyA and seed come from the same decrypted block. deriveKey turns the seed into
                // the block written to the reader next, and keyA is later paired with keyB in
                // every encryptFrame and packFrame call.
                this.mediator.keyA = extractKeyA(block2);
                this.mediator.seed = extractSeed(block2);
                byte[] block3 = deriveKey(this.mediator.seed);
                // status is preset to 248 so that a missing reader counts the same as a write that
                // returns 248, and the check below then takes the failure path. Later
                // write-then-read steps repeat this preset-and-compare pattern.
                this.mediator.status = 248;
                if (this.mediator.reader != null) {
                    this.mediator.status = this.mediator.reader.write(block3);
                }
                if (this.mediator.status == 248) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                // Each write is followed by one readRound. The reply is logged in hex before
                // isErrorBlock decides whether to abort.
                byte[] block4 = readRound(this.mediator.reader);
                Logger.log("SENTER.DEVICE_LOG", "getServerRound:" + bytesToHex(block4));
                if (CardMediator.isErrorBlock(this.mediator, block4)) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                // parseOtgKey takes the key from that reply; the log records only its length,
                // never its bytes.
                this.mediator.otgKey = parseOtgKey(block4);
                Logger.log("SENTER.DEVICE_LOG", "otgDeviceAES:" + (this.mediator.otgKey == null ? "null" : this.mediator.otgKey.length + " bytes"));
                // Setup continues only when otgKey is null or its last byte is nonzero. A non-null
                // key ending in 0 goes straight to 10002 without writing STATUS_ERROR.
                if (this.mediator.otgKey == null || this.mediator.otgKey[this.mediator.otgKey.length - 1] != 0) {
                    // prepareKeys must succeed before mediator.request is sent; when it fails, the
                    // reader gets STATUS_ERROR and 10002 is posted.
                    if (!CardMediator.prepareKeys(this.mediator)) {
                        if (this.mediator.reader != null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        }
                        CardMediator.handler.sendEmptyMessage(10002);
                        return;
                    } else if (this.mediator.channel.send(this.mediator.request)) {
                        if (this.mediator.reader != null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        }
                        CardMediator.handler.sendEmptyMessage(90000001);
                        return;
                    }
                } else {
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                // Every outcome of key setup returns here, so this frame never reaches the
                // decrypted dispatch or the size check at the end.
                return;
            }

            // Every other frame goes through the mediator's own decrypt. The branches below index
            // the result directly, at positions up to byte 18.
            decrypted = this.mediator.decrypt(data);
            Logger.log("SENTER.DEVICE_LOG", "解密数据:" + bytesToHex(decrypted));
            // On a SAM error the decrypted frame is converted with toBlockData and written back to
            // the reader. Byte 18 becomes the object of the 10003 message, and status is not
            // updated by this write.
            if (isSamError(decrypted)) {
                Logger.log("SENTER.STAGE_LOG", "sam error----");
                if (this.mediator.reader != null) {
                    this.mediator.reader.write(toBlockData(decrypted));
                }
                Message message = new Message();
                message.what = 10003;
                message.obj = Byte.valueOf(decrypted[18]);
                CardMediator.handler.sendMessage(message);
                return;
            } else if (decrypted[2] == 3
                    && decrypted[3] == 32
                    && decrypted[8] == 1) {
                // Bytes 2, 3 and 8 equal to 3, 32 and 1 start the four SAM commands. Each is
                // written through selectCommand and answered by one readRound, strictly in order
                // from CMD_SAM_1 to CMD_SAM_4. The first failed write or error reply aborts before
                // any later command is sent.
                Logger.log("SENTER.DEVICE_LOG", "03 32");
                this.mediator.status = 248;
                if (this.mediator.reader != null) {
                    this.mediator.status = this.mediator.reader.write(selectCommand(CMD_SAM_1));
                }
                if (this.mediator.status == 248) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                // The four replies, block2 to block5, are kept so they can be unwrapped and
                // concatenated once every command has succeeded.
                byte[] block2 = readRound(this.mediator.reader);
                if (CardMediator.isErrorBlock(this.mediator, block2)) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                this.mediator.status = 248;
                if (this.mediator.reader != null) {
                    this.mediator.status = this.mediator.reader.write(selectCommand(CMD_SAM_2));
                }
                if (this.mediator.status == 248) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                byte[] block3 = readRound(this.mediator.reader);
                if (CardMediator.isErrorBlock(this.mediator, block3)) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                this.mediator.status = 248;
                if (this.mediator.reader != null) {
                    this.mediator.status = this.mediator.reader.write(selectCommand(CMD_SAM_3));
                }
                if (this.mediator.status == 248) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                byte[] block4 = readRound(this.mediator.reader);
                if (CardMediator.isErrorBlock(this.mediator, block4)) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                this.mediator.status = 248;
                if (this.mediator.reader != null) {
                    this.mediator.status = this.mediator.reader.write(selectCommand(CMD_SAM_4));
                }
                if (this.mediator.status == 248) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                byte[] block5 = readRound(this.mediator.reader);
                if (CardMediator.isErrorBlock(this.mediator, block5)) {
                    this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                } else if (block2 == null
                        || block3 == null
                        || block4 == null
                        || block5 == null) {
                    // Passing isErrorBlock does not rule out a null reply, so all four replies are
                    // checked again. This failure carries the string "card error" as its message
                    // object.
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    Message message = new Message();
                    message.what = 10002;
                    message.obj = "card error";
                    CardMediator.handler.sendMessage(message);
                    return;
                } else {
                    // cardId comes from the fourth reply and later appears, as spaced hex, in the
                    // identity card's DN field.
                    this.mediator.cardId = parseCardKey(block5);
                    // Frame 1000 carries the unwrapped replies in command order 1, 2, 3, 4,
                    // encrypted with keyA and keyB. If each unwrapped reply were 8 bytes, the
                    // payload would be 32 bytes.
                    byte[] encryptCmd = encryptFrame("1000", concatBytes(concatBytes(unwrapKey(block2), unwrapKey(block3)), concatBytes(unwrapKey(block4), unwrapKey(block5))), this.mediator.keyA, this.mediator.keyB);
                    // When send returns false, nothing is written to the reader and control
                    // reaches the size check at the end of the method.
                    if (this.mediator.channel.send(encryptCmd)) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        CardMediator.handler.sendEmptyMessage(90000001);
                        return;
                    }
                }
            } else if (decrypted[2] == 2 && decrypted[3] == 16) {
                // Bytes 2 and 3 equal to 2 and 16 carry a sub-code in bytes 11 and 12, logged here
                // as hex. Each sub-branch matches byte 11 as 0 and byte 12 as 0x88, 0x84 or 0x82
                // (signed -120, -124, -126).
                Logger.log("SENTER.DEVICE_LOG", String.format("%02x,%02x", new Object[]{Byte.valueOf(decrypted[11]), Byte.valueOf(decrypted[12])}));
                if (decrypted[11] == 0 && decrypted[12] == -120) {
                    // Sub-code 0x88 forwards the decrypted frame itself to the reader through
                    // toBlockData, then relays the single reply over the channel.
                    Long startTime = System.nanoTime();
                    this.mediator.status = 248;
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(toBlockData(decrypted));
                    }
                    Long endTime = System.nanoTime();
                    // Only the reader write is timed. The elapsed nanoseconds print as whole
                    // milliseconds plus the leftover nanoseconds, so 12,345,678 ns shows as "12ms
                    // :345678".
                    Logger.log("蓝牙操作时间", (endTime - startTime) / 1000000 + "ms :" + (endTime - startTime) % 1000000);
                    if (this.mediator.status == 248) {
                        if (this.mediator.reader != null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        }
                        CardMediator.handler.sendEmptyMessage(10002);
                        return;
                    }
                    // The reply must pass isErrorBlock and be non-null. A null reply is reported
                    // as 10002 with the string "card error".
                    byte[] block2 = readRound(this.mediator.reader);
                    if (CardMediator.isErrorBlock(this.mediator, block2)) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        CardMediator.handler.sendEmptyMessage(10002);
                        return;
                    } else if (block2 == null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        Message message = new Message();
                        message.what = 10002;
                        message.obj = "card error";
                        CardMediator.handler.sendMessage(message);
                        return;
                    } else {
                        // Frame 1001 is built with packFrame, not encryptFrame, from the single
                        // unwrapped reply. The channel is checked for null first, and a missing
                        // channel is reported as 10003.
                        byte[] frame = packFrame("1001", unwrapKey(block2), this.mediator.keyA, this.mediator.keyB);
                        startTime = System.nanoTime();
                        if (this.mediator.channel == null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(10003);
                            return;
                        }
                        boolean  sendFlag=this.mediator.channel.send(frame);
                        endTime = System.nanoTime();
                        // Network time is logged in the same milliseconds-plus-remainder form and
                        // covers only channel.send.
                        Logger.log("网络操作时间", (endTime - startTime) / 1000000 + "ms :" + (endTime - startTime) % 1000000);
                        if (sendFlag) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(90000001);
                            return;
                        }
                    }
                } else if (decrypted[11] == 0 && decrypted[12] == -124) {
                    // Sub-code 0x84 writes STATUS_RETRY instead of the decrypted frame, then
                    // handles the reply as 0x88 does. A null reply sends nothing and falls through
                    // to the size check.
                    this.mediator.status = this.mediator.reader.write(STATUS_RETRY);
                    if (this.mediator.status == 248) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        CardMediator.handler.sendEmptyMessage(10002);
                        return;
                    }
                    byte[] block2 = readRound(this.mediator.reader);
                    if (CardMediator.isErrorBlock(this.mediator, block2)) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        CardMediator.handler.sendEmptyMessage(10002);
                        return;
                    } else if (block2 != null) {
                        byte[] ackFrame = packFrame("1001", unwrapKey(block2), this.mediator.keyA, this.mediator.keyB);
                        if (this.mediator.channel == null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(10003);
                            return;
                        } else if (this.mediator.channel.send(ackFrame)) {
                            if (this.mediator.reader != null) {
                                this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            }
                            CardMediator.handler.sendEmptyMessage(90000001);
                            return;
                        }
                    }
                } else if (decrypted[11] == 0 && decrypted[12] == -126) {
                    // Sub-code 0x82 gates the next stage on the license file. block2 starts as
                    // 0x90 0x00 0x00, hex "900000", and is replaced by the reader's reply only
                    // when no license is loaded yet.
                    byte[] block2 = new byte[3];
                    block2[0] = -112;
                    if (!this.mediator.licenseLoaded) {
                        this.mediator.status = 248;
                        if (this.mediator.reader != null) {
                            this.mediator.status = this.mediator.reader.write(toBlockData(decrypted));
                        }
                        if (this.mediator.status == 248) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(10002);
                            return;
                        } else {
                            block2 = readRound(this.mediator.reader);
                            if (CardMediator.isErrorBlock(this.mediator, block2)) {
                                this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                                CardMediator.handler.sendEmptyMessage(10002);
                                return;
                            }
                        }
                    }
                    bytesToHex(block2);
                    // LicenseReader runs only when the reply's hex contains "900000" and no
                    // license is loaded. Any exception it throws counts as not loaded.
                    if (bytesToHex(block2).indexOf("900000") >= 0 && !this.mediator.licenseLoaded) {
                        try {
                            this.mediator.licenseLoaded = new LicenseReader(this.mediator.reader).read();
                        } catch (Exception e) {
                            e.printStackTrace();
                            this.mediator.licenseLoaded = false;
                            Logger.log("SENTER.DEVICE_LOG", "err call");
                        }
                        Logger.log("SENTER.DEVICE_LOG", "读文件结果:" + this.mediator.licenseLoaded);
                    }
                    // Nothing past this point runs without a loaded license, so a reply lacking
                    // "900000" is reported as 10002 after STATUS_ERROR.
                    if (!this.mediator.licenseLoaded) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        CardMediator.handler.sendEmptyMessage(10002);
                        return;
                    }
                    // Block 0 goes out as frame 3002 only until the stage request has been sent.
                    // Once secondStageSent is set, a later 0x82 frame sends nothing here.
                    if (!this.mediator.secondStageSent) {
                        try {
                            // readBlock(0) runs a reader round on this thread. An exception from
                            // it, or from building or sending the frame, becomes STATUS_ERROR and
                            // 10002.
                            byte[] frame = encryptFrame("3002", this.mediator.reader.readBlock(0), this.mediator.keyA, this.mediator.keyB);
                            if (this.mediator.channel.send(frame)) {
                                this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                                CardMediator.handler.sendEmptyMessage(90000001);
                                return;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(10002);
                            return;
                        }
                    }
                }
            } else if (decrypted[2] == 3 && decrypted[3] == 48) {
                // Bytes 2 and 3 equal to 3 and 48 request block 1 as frame 3004. The 5/48 and 7/48
                // cases below ask for blocks 2 and 3, so blocks 0 to 3 leave in order, one per
                // received frame.
                Logger.log("SENTER.DEVICE_LOG", "6011");
                byte[] readCardFrame;
                try {
                    readCardFrame = encryptFrame("3004", this.mediator.reader.readBlock(1), this.mediator.keyA, this.mediator.keyB);
                    if (this.mediator.channel.send(readCardFrame)) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        CardMediator.handler.sendEmptyMessage(90000001);
                        return;
                    }
                } catch (Exception e22) {
                    e22.printStackTrace();
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
            } else if (decrypted[2] == 5 && decrypted[3] == 48) {
                // Block 2 goes out as frame 3006, with the same success and failure handling as
                // block 1.
                Logger.log("SENTER.DEVICE_LOG", "6012");
                byte[] readCardFrame;
                try {
                    readCardFrame = encryptFrame("3006", this.mediator.reader.readBlock(2), this.mediator.keyA, this.mediator.keyB);
                    if (this.mediator.channel.send(readCardFrame)) {
                        if (this.mediator.reader != null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                        }
                        CardMediator.handler.sendEmptyMessage(90000001);
                        return;
                    }
                } catch (Exception e222) {
                    e222.printStackTrace();
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
            } else if (decrypted[2] == 7 && decrypted[3] == 48) {
                Logger.log("SENTER.DEVICE_LOG", "6013");
                byte[] readBlock;
                byte[] readCardFrame;
                try {
                    // Block 3 decides the path. When isEmptyBlock reports true, the block is sent
                    // as frame 3008, and a true send result posts 90000001 without writing
                    // STATUS_ERROR. Otherwise the stage request is sent in its place.
                    readBlock = this.mediator.reader.readBlock(3);
                    if (isEmptyBlock(readBlock)) {
                        readCardFrame = encryptFrame("3008", readBlock, this.mediator.keyA, this.mediator.keyB);
                        if (this.mediator.channel.send(readCardFrame)) {
                            CardMediator.handler.sendEmptyMessage(90000001);
                            return;
                        }
                    } else {
                        // secondStageSent is set before the stage request is built and sent, so
                        // even a failed send stops later 0x82 frames from resending block 0.
                        // deriveStageKey takes keyB first, then keyA, then KEY_TABLE_A and
                        // KEY_TABLE_B.
                        this.mediator.secondStageSent = true;
                        this.mediator.stageRequest = deriveStageKey(this.mediator.keyB, this.mediator.keyA, KEY_TABLE_A, KEY_TABLE_B);
                        if (this.mediator.channel == null) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(10003);
                            return;
                        } else if (this.mediator.channel.send(this.mediator.stageRequest)) {
                            this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                            CardMediator.handler.sendEmptyMessage(90000001);
                            return;
                        }
                    }
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
            } else if (decrypted[2] == 9 && decrypted[3] == 48) {
                // Bytes 9 and 48 skip the block checks and send the same stage request as the
                // non-empty block 3 case, also setting secondStageSent.
                Logger.log("SENTER.DEVICE_LOG", "6021");
                this.mediator.secondStageSent = true;
                this.mediator.stageRequest = deriveStageKey(this.mediator.keyB, this.mediator.keyA, KEY_TABLE_A, KEY_TABLE_B);
                if (this.mediator.channel.send(this.mediator.stageRequest)) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(90000001);
                    return;
                }
            } else if (decrypted[2] == 3 && decrypted[3] == 32 && decrypted[8] == 0) {
                // Byte 8 equal to 0, with bytes 2 and 3 equal to 3 and 32, is the counterpart of
                // the SAM-command case above. 90000008 is posted first, then STATUS_ERROR is
                // written if a reader exists, and the frame never reaches the size check.
                CardMediator.handler.sendEmptyMessage(90000008);
                if (this.mediator.reader != null) {
                    this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    return;
                }
                return;
            } else if (decrypted[2] == 5 && decrypted[3] == 16) {
                // samId is stored and the frame falls through to the size check. The value is
                // later copied into the identity card's SAMID.
                this.mediator.samId = parseSamId(decrypted);
            }
            // 超过 1024 字节的数据为身份证信息与照片
            if (decrypted != null && decrypted.length > 1024) {
                // This is reached by every branch that did not return. A result frame resets
                // orderTimes to 50 and clears busy before parsing, so even a malformed result
                // leaves busy cleared.
                CardMediator.setOrderTimes(this.mediator, 50);
                Logger.log("SENTER.DEVICE_LOG", String.format("isImageResult order_times= %d", new Object[]{Integer.valueOf(this.mediator.orderTimes)}));
                CardMediator.setBusy(this.mediator, false);
                // extractPayload selects part of the frame and inflate expands it. The result
                // needs a 14-byte header: bytes 10 and 11 give length, and bytes 12 and 13 give
                // picSize.
                byte[] payload = extractPayload(decrypted);
                byte[] data2 = inflate(payload);
                if (data2 == null || data2.length < 14) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                // Both sizes are big-endian unsigned 16-bit values, so bytes 0x01 0x00 give length
                // 256 and 0x04 0x00 give picSize 1024.
                int length = ((data2[10] & 0xFF) << 8) + (data2[11] & 0xFF);
                int picSize = ((data2[12] & 0xFF) << 8) + (data2[13] & 0xFF);
                // Both sections must fit after the header. With 1300 bytes, length 256 and picSize
                // 1024, the tests 1286 >= 256 and 1030 >= 1024 both pass.
                if (data2.length - 14 < length || data2.length - 14 - length < picSize) {
                    if (this.mediator.reader != null) {
                        this.mediator.status = this.mediator.reader.write(STATUS_ERROR);
                    }
                    CardMediator.handler.sendEmptyMessage(10002);
                    return;
                }
                // The length bytes after the header are kept raw and as Base64 with flag 2, which
                // is Base64.NO_WRAP, so the string has no line breaks.
                byte[] bArr = new byte[length];
                System.arraycopy(data2, 14, bArr, 0, length);
                // parseIdentityCard reads the whole inflated buffer. DN and SAMID are then filled
                // from the session's cardId and samId.
                IdentityCard parseIdentityCard = parseIdentityCard(data2);
                parseIdentityCard.DN = bytesToSpacedHex(this.mediator.cardId);
                parseIdentityCard.SAMID = this.mediator.samId;
                parseIdentityCard.originalBytes = bArr;
                parseIdentityCard.originalString = Base64.encodeToString(bArr, 2);
                this.mediator.finishImage();
                // The picture starts right after the length bytes, at offset 14 + length, which is
                // 270 in the example above.
                byte[] tempData = new byte[picSize];
                System.arraycopy(data2, length + 14, tempData, 0, picSize);
                concatBytes(concatBytes(new byte[]{0, 32}, intToBytes(picSize)), tempData);
                // A check code, when present, follows the picture as five 0xAA bytes and then 32
                // bytes. In the example the offset is 14 + 256 + 1024 = 1294, so the buffer needs
                // at least 1331 bytes; otherwise checkcode is empty.
                int checkcodeOffset = (length + 14) + picSize;
                if (data2.length < checkcodeOffset + 5 + 32 || data2[checkcodeOffset] != -86 || data2[checkcodeOffset + 1] != -86 || data2[checkcodeOffset + 2] != -86 || data2[checkcodeOffset + 3] != -86 || data2[checkcodeOffset + 4] != -86) {
                    parseIdentityCard.checkcode = "";
                } else {
                    byte[] tempByte = new byte[32];
                    System.arraycopy(data2, checkcodeOffset + 5, tempByte, 0, 32);
                    // new String decodes the 32 bytes with the platform default charset.
                    parseIdentityCard.checkcode = new String(tempByte);
                }
                parseIdentityCard.picwlt = tempData;
                // The IdentityCard is posted as 30000003, and the picture bytes then go separately
                // to sendPicture.
                Message message = new Message();
                message.what = 30000003;
                message.obj = parseIdentityCard;
                CardMediator.handler.sendMessage(message);
                CardMediator.sendPicture(this.mediator, tempData);
                Logger.log("SENTER.DEVICE_LOG", ">1024");
                if (this.mediator.reader != null) {
                    // STATUS_DONE goes to the reader only on this result path, and its return
                    // value is not stored in status.
                    this.mediator.reader.write(STATUS_DONE);
                }
                // Teardown runs last, after the result and the picture have been handed off.
                CardMediator.resetState(this.mediator);
                this.mediator.reset();
            }

        }
    }
}
