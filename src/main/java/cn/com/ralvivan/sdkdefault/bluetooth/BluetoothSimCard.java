/*
 * Drives a SIM card in a Bluetooth reader by sending framed command bytes over a BluetoothReader2
 * link and parsing the replies, alongside static byte and hex helpers. connect must run first
 * because it creates the link; runWriteScript and getCardType close it on every exit, so each
 * needs a fresh connect, while readCardId leaves it open. Every exchange follows one pattern:
 * frame the command with SimCommandHelper.buildFrame, preset lastStatus to 248 and send, and treat
 * 248 as failure. It then receives and treats a reply of three 0xFF bytes as no card. Either
 * failure sends the reset command, and connection outcomes are posted to the handler as numbered
 * messages.
 */
package cn.com.ralvivan.sdkdefault.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.ralvivan.sdkdefault.helper.SimCommandHelper;
import cn.com.ralvivan.sdkdefault.mediator.card.BluetoothReader2;
import cn.com.ralvivan.sdkdefault.mediator.card.DeviceLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BluetoothSimCard {

	/**
	 * Set by connect and kept after finishConnection; finishConnection does nothing while it is
	 * null.
	 */
	private BluetoothDevice device;
	private Handler handler;
	/**
	 * Open link to the reader, or null before connect and after finishConnection; a null link
	 * leaves every send at the preset failure status.
	 */
	private BluetoothReader2 link;
	/**
	 * Status from the most recent link.send; each exchange presets it to 248 so that a missing
	 * link reads as a failed send.
	 */
	private int lastStatus = 0;

	/**
	 * Only the handler is kept; no link exists until connect is called.
	 */
	public BluetoothSimCard(Handler uiHandler, Context mContext) {
		handler = uiHandler;
	}

	// 将BYTE转SHORT
	public static int bytesToShort(byte[] bytes) {
		// Reads bytes[0] as the low byte and bytes[1] as the high byte, so {0x34, 0x12} gives
		// 0x1234 = 4660; the short is sign-extended, so {0xFF, 0xFF} gives -1, and fewer than two
		// bytes throws.
		ByteBuffer buffer = ByteBuffer.allocate(2);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(bytes[0]);
		buffer.put(bytes[1]);
		return buffer.getShort(0);
	}

	/**
	 * 将short型的数字转换为byte型的数组
	 *
	 * @param s 需要转换的数据
	 * @return 返回对应的byte数组
	 */
	public static byte[] shortToBytes(int s) {
		// short是16位，就是2个字节，所以我们需要申请一个长度为2的byte数组
		ByteBuffer buffer = ByteBuffer.allocate(2);
		// Keeps only the low 16 bits of s, low byte first, e.g. 0x1234 gives {0x34, 0x12} and
		// 0x12345 gives the same.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putShort((short) s);
		return buffer.array();
	}

	/**
	 * 合并字节数组
	 */
	public static byte[] concatBytes(byte[] fData, byte[] data) {

		// If data is null or empty, fData itself is returned; if fData is null or empty, data
		// itself is returned, even when null; only when both hold bytes is a new array built.
		if (fData != null && fData.length > 0) {
			if (data != null && data.length > 0) {

				byte[] sData = new byte[fData.length + data.length];

				// fData fills the front and data follows it, e.g. {1, 2} and {3} give {1, 2, 3}.
				for (int i = 0; i < fData.length + data.length; i++) {

					if (i < fData.length)
						sData[i] = fData[i];
					else
						sData[i] = data[i - fData.length];

				}
				fData = sData;
			}
		} else {
			fData = data;
		}
		return fData;

	}

	/**
	 * 将int型的数字转换为byte型的数组
	 *
	 * @param s 需要转换的数据
	 * @return 返回对应的byte数组
	 */
	public static byte[] intToBytes(int s) {
		// int是32位，就是4个字节，所以我们需要申请一个长度为4的byte数组
		ByteBuffer buffer = ByteBuffer.allocate(4);
		// Low byte first, so 1 gives {1, 0, 0, 0} and -1 gives four 0xFF bytes.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(s);
		return buffer.array();
	}

	// 将BYTE转INT
	public static int bytesToInt(byte[] bytes) {
		// Inverse of intToBytes: bytes[0] is the lowest byte, so {1, 0, 0, 0} gives 1; needs at
		// least four bytes and ignores any beyond.
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.put(bytes[0]);
		buffer.put(bytes[1]);
		buffer.put(bytes[2]);
		buffer.put(bytes[3]);
		return buffer.getInt(0);
	}

	/**
	 * Expects an even-length string of hex digits, each pair becoming one byte, so "0AFF" gives
	 * {0x0A, (byte) 0xFF}; an odd length throws when the last character's partner is read.
	 */
	public static byte[] hexToBytes(String hexString) {
		int len = hexString.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] =
					(byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character
							.digit(hexString.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * The eleven digits are padded with "F" to twelve, then each pair is nibble-swapped, e.g.
	 * "18611400000" becomes "8116410000F0" and the result "0891688116410000F0".
	 */
	private static String encodeDialNumber(String dialNumber) {
		// The loop reads exactly twelve characters, so dialNumber needs at least eleven; with
		// twelve digits the added F falls outside the twelve read and the twelfth digit is kept
		// instead.
		dialNumber = dialNumber + "F";
		String swapped = "";
		for (int i = 0; i < 12; i = i + 2) {
			String str = dialNumber.substring(i, i + 2);
			String firstDigit = str.substring(0, 1);
			String secondDigit = str.substring(1, 2);
			swapped = swapped + secondDigit;
			swapped = swapped + firstDigit;
		}
		// 86国家码
		swapped = "089168" + swapped;
		return swapped;
	}

	/**
	 * 将字节数组转换为16进制字串
	 *
	 * @param bytes 待转换字节数组
	 * @return 16进制字串
	 */
	public static String bytesToHex(byte[] bytes) {
		String result = "";
		// Null or empty input returns an empty string; otherwise each byte gives two uppercase hex
		// digits with no separator, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
		if ((bytes != null) && (bytes.length > 0)) {
			StringBuilder strBuf = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF turns negative bytes into 128 to 255 before formatting, and
				// the leading 0 keeps values below 16 at two digits.
				if ((bytes[i] & 0xFF) < 0x10)
					strBuf.append("0");
				strBuf.append(Integer.toHexString(bytes[i] & 0xFF));
			}
			result = strBuf.toString().toUpperCase();
		}
		return result.toString();
	}

	/**
	 * 将字节数组转换为16进制字串，，，带有空格
	 *
	 * @param bytes 待转换字节数组
	 * @return 16进制字串
	 */
	public static String bytesToSpacedHex(byte[] bytes) {
		String result = "";
		// Like bytesToHex, but every byte is followed by a space, so {0x0A, (byte) 0xFF} gives "0A
		// FF " with a trailing space.
		if (bytes != null && bytes.length > 0) {
			StringBuilder strBuf = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				if ((bytes[i] & 0xFF) < 0x10) {
					strBuf.append("0");// 255，1111 1111，0x10 = 0001 0000 ,如果字节数值小于这个数，如2，需要在前面补0
				}
				strBuf.append(Integer.toHexString(bytes[i] & 0xFF));
				strBuf.append(" ");
			}
			result = strBuf.toString().toUpperCase();
		}
		return result;
	}


	/**
	 * Closes the link if one exists and posts message 128 with the device name when close returns
	 * true, or 129 otherwise, including when the link is already null; link is then cleared, so
	 * later sends fail until connect runs again.
	 */
	private boolean finishConnection() {
		boolean ret = false;
		if (device != null) {
			if (link != null) {
				ret = link.close();
			}

			if (ret) {
				if (handler != null) {
					handler.obtainMessage(128, device.getName()).sendToTarget();
				}
			} else {
				if (handler != null) {
					handler.obtainMessage(129, device.getName()).sendToTarget();
				}
			}
			link = null;
		}
		return ret;
	}

	/**
	 * Sends the check-card command once; returns 0 only when a reply arrives that is not the
	 * no-card pattern, and otherwise sends the reset command, closes the connection and returns
	 * -1.
	 */
	private int checkCardPresent() {
		int iRet = -1;
		byte[] buffer = SimCommandHelper.buildFrame(SimCommandHelper.checkCardCommand);


		lastStatus = 248;
		if (link != null) {
			lastStatus = link.send(buffer);
		}
		if (lastStatus == 248) {
			if (link != null) {
				lastStatus = link.send(SimCommandHelper.resetCommand);
			}
			finishConnection();
		} else {
			byte[] reply = SimCommandHelper.receive(link);
			DeviceLog.log("SENTER.DEVICE_LOG", "getsendroot:" + bytesToHex(reply));

			if (isNoCard(reply)) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				finishConnection();
			} else {
				iRet = 0;
			}
		}
		return iRet;
	}

	/**
	 * True only for a reply of exactly three 0xFF bytes; any other length or content, including an
	 * empty array, counts as a card present. The array must not be null.
	 */
	private static boolean isNoCard(byte[] bytes) {
		boolean isNoCard = true;
		if (bytes.length == 3 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFF
				&& bytes[2] == (byte) 0xFF) {
			DeviceLog.log("SENTER.DEVICE_LOG", "ff ff ff 1");
		} else {
			isNoCard = false;
		}
		return isNoCard;
	}

	/*
	 * 返回0,1
	 */
	public final int runWriteScript(String imsi, String dialNumber, String script) {
		// Returns 1 only when every script step, the IMSI update and the four fixed steps each get
		// their expected reply; any failure returns 0 at once, and every exit closes the
		// connection.
		byte[] sendbuffer;
		byte[] reply;
		int cmdIndex;

		// Steps are separated by "!" and the text before the first "!" is skipped; each step reads
		// "command hex,field,,expected", e.g. "A0A40000023F00,S,,9FXX" sends A0A40000023F00 and
		// expects 9FXX, while the field between the commas is not sent.
		String scriptSteps[] = script.split("!");

		for (int i = 1; i < scriptSteps.length; i++) {

			String scriptStep = scriptSteps[i];
			// A step without ",," or without a single comma before it ends the write with 0;
			// expected is everything after the first ",," trimmed.
			cmdIndex = scriptStep.indexOf(",,");
			if (-1 == cmdIndex) {
				Log.d("", "写卡脚本格式解析返回字符错误！");

				this.finishConnection();
				return 0;
			}
			String expected = scriptStep.substring(cmdIndex + 2);
			expected = expected.trim();
			String str = scriptStep.substring(0, cmdIndex);
			cmdIndex = str.indexOf(",");

			if (-1 == cmdIndex) {
				Log.d("", "写卡脚本格式解析脚本命令错误！");
				this.finishConnection();
				return 0;
			}
			String hex = str.substring(0, cmdIndex);

			// The command hex must have even length and only hex digits, or substring or parseInt
			// throws; e.g. "A0A40000023F00" becomes seven bytes.
			sendbuffer = new byte[hex.length() / 2];

			for (int m = 0, n = 0; m < hex.length(); m += 2, n++) {
				String hexByte = hex.substring(m, m + 2);
				sendbuffer[n] = (byte) Integer.parseInt(hexByte, 16);

			}
			DeviceLog.log("SENTER.DEVICE_LOG", "bsendzhiling:" + bytesToHex(sendbuffer));

			sendbuffer = SimCommandHelper.buildFrame(sendbuffer);
			lastStatus = 248;
			if (link != null) {
				lastStatus = link.send(sendbuffer);
			}

			if (lastStatus == 248) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				this.finishConnection();
				return 0;
			}
			reply = SimCommandHelper.receive(link);

			if (isNoCard(reply)) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				this.finishConnection();
				return 0;
			}
			String replyHex = "";

			// The first two reply bytes are skipped and the rest become lowercase hex, so a reply
			// ending 0x90 0x00 gives "9000".
			for (int j = 2; j < reply.length; j++) {
				replyHex = replyHex + String.format("%02x", reply[j]);
			}
			// Expected text "9FXX" means only the first remaining reply byte must be 9F; any other
			// expected text must equal the reply hex exactly, case included.
			if (!"9FXX".equals(expected)) {

				String[] replyHexParts = replyHex.split(" ");
				String joinedReply = "";
				for (int j = 0; j < replyHexParts.length; j++) {
					joinedReply = joinedReply + replyHexParts[j];
					joinedReply = joinedReply.trim();
				}
				if (!joinedReply.equals(expected)) {
					Log.d("", "3333");
					this.finishConnection();
					return 0;
				}
			} else {

				String ch = replyHex.substring(0, 2).toUpperCase();

				if (!"9F".equals(ch)) {
					Log.d("", "213123");
					this.finishConnection();
					return 0;
				}
			}
		}

		// 在此做IMSI写入操作
		String encodeString = ("809" + imsi);
		// Each pair of "809" plus the IMSI is nibble-swapped, so the IMSI needs an odd digit count
		// such as 15, or the last substring throws; e.g. "123456789012345" gives
		// "809123456789012345" and then "081932547698103254", nine bytes.
		String swapped = "";
		for (int i = 0; i < encodeString.length(); i = i + 2) {
			String str = encodeString.substring(i, i + 2);
			String firstDigit = str.substring(0, 1);
			String secondDigit = str.substring(1, 2);
			swapped = swapped + secondDigit;
			swapped = swapped + firstDigit;
		}

		// The swapped IMSI is appended twice, so with a 15-digit IMSI the 18 data bytes match the
		// header's final byte, hex 12, which is 18.
		String imsiCommand = ("A0F4000012" + swapped + swapped);
		DeviceLog.log("SENTER.DEVICE_LOG", "IMSI String:" + imsiCommand);

		sendbuffer = new byte[imsiCommand.length() / 2];
		for (int m = 0, n = 0; m < imsiCommand.length(); m += 2, n++) {
			String hexByte = imsiCommand.substring(m, m + 2);
			sendbuffer[n] = (byte) Integer.parseInt(hexByte, 16);
		}
		DeviceLog.log("SENTER.DEVICE_LOG", "IMSI bsendzhiling:" + bytesToHex(sendbuffer));

		sendbuffer = SimCommandHelper.buildFrame(sendbuffer);
		lastStatus = 248;
		if (link != null) {
			lastStatus = link.send(sendbuffer);
		}

		if (lastStatus == 248) {
			if (link != null) {
				lastStatus = link.send(SimCommandHelper.resetCommand);
			}
			this.finishConnection();
			return 0;
		}
		reply = SimCommandHelper.receive(link);

		if (isNoCard(reply)) {
			if (link != null) {
				lastStatus = link.send(SimCommandHelper.resetCommand);
			}
			this.finishConnection();
			return 0;
		}
		String replyHex = "";

		for (int j = 2; j < reply.length; j++) {
			replyHex = replyHex + String.format("%02x", reply[j]);
		}
		// This update must return exactly 9000 after the two skipped bytes; there is no 9F
		// allowance here.
		if (!replyHex.equals("9000")) {
			this.finishConnection();
			return 0;
		}

		// 从MF逐级选择文件并更新记录
		for (int i = 0; i < 4; i++) {
			// Steps 0 to 2 are fixed select commands that accept any reply starting 9F; step 3 is
			// a fixed update whose embedded number is replaced before sending and must return
			// 9000.
			String fileStep = "";
			if (i == 0) {
				fileStep = "A0A40000023F00,S,,9FXX";

			} else if (i == 1) {
				fileStep = "A0A40000027F10,S,,9FXX";

			} else if (i == 2) {
				fileStep = "A0A40000026F40,S,,9FXX";

			} else {
				fileStep =
						"A0DC01041CFFFFFFFFFFFFFFFFFFFFFFFFFFFF0891688116410000F0FFFFFFFFFF,S,,9000";
			}
			cmdIndex = fileStep.indexOf(",,");

			if (-1 == cmdIndex) {
				this.finishConnection();
				return 0;
			}
			String expected = fileStep.substring(cmdIndex + 2);
			expected = expected.trim();
			String str = fileStep.substring(0, cmdIndex);
			cmdIndex = str.indexOf(",");
			if (-1 == cmdIndex) {
				this.finishConnection();
				return 0;
			}
			String hex = str.substring(0, cmdIndex);
			// Finds the template number by its first "0891", takes 18 hex characters,
			// "0891688116410000F0", and swaps in encodeDialNumber's result of the same length, so
			// the command's byte count stays unchanged.
			if (i == 3) {
				DeviceLog.log("SENTER.DEVICE_LOG", "i=3:");
				String encodedNumber = encodeDialNumber(dialNumber);
				DeviceLog.log("SENTER.DEVICE_LOG", "newSerialNumber:" + encodedNumber);
				int index = hex.indexOf("0891");
				DeviceLog.log("SENTER.DEVICE_LOG", "reExp:" + hex);
				String templateNumber = hex.substring(index, index + 18);
				DeviceLog.log("SENTER.DEVICE_LOG", "reExp:" + templateNumber);
				hex = hex.replace(templateNumber, encodedNumber);
				DeviceLog.log("SENTER.DEVICE_LOG", "i=3:" + hex);

			}
			sendbuffer = new byte[hex.length() / 2];
			for (int m = 0, n = 0; m < hex.length(); m += 2, n++) {
				String hexByte = hex.substring(m, m + 2);
				sendbuffer[n] = (byte) Integer.parseInt(hexByte, 16);

			}
			DeviceLog.log("SENTER.DEVICE_LOG", "请求:" + bytesToHex(sendbuffer));

			sendbuffer = SimCommandHelper.buildFrame(sendbuffer);
			lastStatus = 248;

			if (link != null) {
				lastStatus = link.send(sendbuffer);
			}
			if (lastStatus == 248) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				this.finishConnection();
				return 0;
			}
			reply = SimCommandHelper.receive(link);
			DeviceLog.log("SENTER.DEVICE_LOG", "返回:" + bytesToHex(reply));

			if (isNoCard(reply)) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}

				this.finishConnection();
				return 0;
			}
			replyHex = "";
			for (int j = 2; j < reply.length; j++) {
				replyHex = replyHex + String.format("%02x", reply[j]);
			}
			DeviceLog.log("SENTER.DEVICE_LOG", "expected:" + expected);
			DeviceLog.log("SENTER.DEVICE_LOG", "str8:" + replyHex);

			// A fixed expected value must match the reply, or the step fails.
			if (!"9FXX".equals(expected)) {
				DeviceLog.log("SENTER.DEVICE_LOG", "!=0fxx");
				String joinedReply = "";
				String[] replyHexParts = replyHex.split(" ");
				for (int j = 0; j < replyHexParts.length; j++) {
					joinedReply = joinedReply + replyHexParts[j];
				}
				if (!joinedReply.equals(expected)) {
					this.finishConnection();
					return 0;
				}
			} else {
				DeviceLog.log("SENTER.DEVICE_LOG", "==0fxx");
				// A reply shorter than two hex characters is compared as it stands and so fails
				// the 9F test instead of throwing.
				String ch = replyHex.length() >= 2 ? replyHex.substring(0, 2) : replyHex;

				if (!"9F".equalsIgnoreCase(ch)) {
					this.finishConnection();
					return 0;

				}
			}
		}
		// All steps passed; the connection is closed on success too.
		this.finishConnection();
		return 1;
	}

	/**
	 * Sends each iccidCommands entry in order, and only the last reply is passed to
	 * SimCommandHelper.parseIccid. A failed send or a no-card reply sends the reset command and
	 * returns an empty string; finishConnection is never called here, so the link stays open.
	 */
	public final String readCardId() {
		String readICCId = "";

		byte[] reply = null;
		int i = 0;
		while (i < SimCommandHelper.iccidCommands.length) {
			byte[] buffer = SimCommandHelper.buildFrame(SimCommandHelper.iccidCommands[i]);

			lastStatus = 248;
			if (link != null) {
				lastStatus = link.send(buffer);
			}
			if (lastStatus == 248) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				return "";
			}
			reply = SimCommandHelper.receive(link);

			if (isNoCard(reply)) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				return "";
			}

			i++;
		}
		readICCId = SimCommandHelper.parseIccid(reply);
		return readICCId;

	}

	/**
	 * Returns whether the link opened; handler message 112 or 113 reports the same outcome.
	 */
	public final boolean connect(String addr) {
		boolean ret = false;
		BluetoothAdapter adapter;

		// An invalid address string makes getRemoteDevice throw IllegalArgumentException; device
		// is stored before the link is opened, so it stays set even when open fails.
		adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(addr);
		if (device == null) {
			return false;
		}
		link = new BluetoothReader2(device, handler);

		if (link.open()) {
			DeviceLog.log("SENTER.NFC_CARD_LOG", "open blue ok2");
			if (handler != null) {
				handler.obtainMessage(112, device.getName()).sendToTarget();
			}
			ret = true;
		} else {
			DeviceLog.log("SENTER.NFC_CARD_LOG", "open blue failed");
			if (handler != null) {
				handler.obtainMessage(113, device.getName()).sendToTarget();
			}
			ret = false;
		}

		return ret;
	}

	/*
	 * 返回0,1,-1
	 */
	public final int getCardType() {
		// Returns 0 only when the last card-type reply and then the last casCommands reply are
		// each nine FF bytes followed by 9000. A card-type reply of any other form returns 1,
		// while a failed send, a no-card reply or a CAS reply of another form returns -1.
		byte[] reply = null;

		int i = 0;
		DeviceLog.log("SENTER.DEVICE_LOG", "getCardType");

		while (i < SimCommandHelper.cardTypeCommands.length) {
			byte[] buffer = SimCommandHelper.buildFrame(SimCommandHelper.cardTypeCommands[i]);

			lastStatus = 248;
			if (link != null) {
				lastStatus = link.send(buffer);
			}

			if (lastStatus == 248) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				finishConnection();
				return -1;
			}
			reply = SimCommandHelper.receive(link);

			if (isNoCard(reply)) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				finishConnection();
				return -1;
			}

			i++;
		}

		String replyHex = "";

		for (int j = 2; j < reply.length; j++) {
			replyHex = replyHex + String.format("%02x", reply[j]);
		}
		// After skipping two bytes, a matching reply is 11 bytes, i.e. 22 hex characters: 18 of F
		// then 9000; any mismatch runs checkCardPresent before closing.
		if (replyHex.length() != 22) {
			checkCardPresent();
			finishConnection();
			return 1;
		}
		String replyData = replyHex.substring(0, 18);
		String replyStatus = replyHex.substring(18, 22);
		if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(replyData)) {
			checkCardPresent();
			finishConnection();
			return 1;
		}
		if (!"9000".equalsIgnoreCase(replyStatus)) {
			checkCardPresent();
			finishConnection();
			return 1;
		}
		byte[] casReply = null;
		// Every casCommands entry is sent in order, but only the last reply is parsed; earlier
		// replies are only tested for the no-card pattern.
		for (int k = 0; k < SimCommandHelper.casCommands.length; k++) {
			byte[] cas = SimCommandHelper.buildFrame(SimCommandHelper.casCommands[k]);
			lastStatus = 248;
			if (link != null) {
				lastStatus = link.send(cas);
			}
			if (lastStatus == 248) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				this.finishConnection();
				return -1;
			}
			casReply = SimCommandHelper.receive(link);

			if (isNoCard(casReply)) {
				if (link != null) {
					lastStatus = link.send(SimCommandHelper.resetCommand);
				}
				this.finishConnection();
				return -1;
			}
		}
		// checkCardPresent runs before the CAS reply is parsed and closes the connection itself if
		// its probe fails.
		checkCardPresent();
		String casReplyHex = "";
		String casData = "";
		String casStatus = "";
		for (int n = 2; n < casReply.length; n++) {
			casReplyHex = casReplyHex + String.format("%02x", casReply[n]);
		}
		// Same 22-character shape check as the card-type reply, but a mismatch here returns -1
		// rather than 1.
		if (casReplyHex.length() != 22) {
			finishConnection();
			return -1;
		}
		casData = casReplyHex.substring(0, 18);
		casStatus = casReplyHex.substring(18, 22);
		if (!"FFFFFFFFFFFFFFFFFF".equalsIgnoreCase(casData)) {
			finishConnection();
			return -1;
		}
		if (!"9000".equalsIgnoreCase(casStatus)) {
			finishConnection();
			return -1;
		}
		finishConnection();
		return 0;
	}

}
