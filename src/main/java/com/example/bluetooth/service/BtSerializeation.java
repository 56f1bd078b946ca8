/*
 * Builds the byte frames the phone writes to the band, and turns the band's notification frames
 * back into DayData and SleepData. Encoders put the command byte first and pack multi-byte numbers
 * with putInt. Decoders check the first byte and a minimum length, then read numbers with getInt,
 * which reverses putInt. Each decoder accepts only its own command byte, so a frame offered to
 * every decoder gives at most one non-null result.
 */
package com.example.bluetooth.service;

import com.example.bluetoothproject.bean.DayData;
import com.example.bluetoothproject.bean.SleepData;

import java.util.Calendar;
import java.util.Locale;

/**
 * 手环指令的编码与手环数据的解码。每帧一个命令字节，后面是数值；多字节数值高位在前。
 *
 * 手机 -> 手环（写 RX 特征）：
 *   0x01 同步时间   年-2000, 月, 日, 时, 分, 秒
 *   0x02 目标步数   步数(4)
 *   0x03 闹钟       序号, 时, 分, 重复(bit7 开启，bit0..bit6 周一..周日)
 *   0x04 来电提醒   号码长度, 号码(ASCII)
 *   0x05 用户资料   男(1)/女(0), 年龄, 身高(cm), 体重(kg)
 * 手环 -> 手机（TX 特征通知）：
 *   0x81 一天的记录 年-2000, 月, 日, 步数(4), 目标(4), 距离米(4), 卡路里x10(4), 运动分钟(2), 24 个小时步数(各 2)
 *   0x82 同步结束
 *   0x83 一晚的睡眠 年-2000, 月, 日, 入睡 时, 分, 醒来 时, 分, 段数 n,
 *        n 段(各: 开始 时, 分, 状态 2 深睡/3 浅睡/4 清醒/5 离床)；每段到下一段(最后一段到醒来)为止
 */
public class BtSerializeation {

	public static final byte CMD_SYNC_TIME = 0x01;
	public static final byte CMD_TARGET_STEP = 0x02;
	public static final byte CMD_ALARM = 0x03;
	public static final byte CMD_INCOMING_CALL = 0x04;
	public static final byte CMD_USER_PROFILE = 0x05;
	public static final byte DATA_DAY_RECORD = (byte) 0x81;
	public static final byte DATA_SYNC_END = (byte) 0x82;
	public static final byte DATA_NIGHT = (byte) 0x83;
	/**
	 * One command byte and three date bytes, then four 4-byte fields, a 2-byte minute count and 24
	 * hourly counts of 2 bytes each: 4 + 16 + 2 + 48 = 70.
	 */
	private static final int DAY_RECORD_LENGTH = 70;
	/**
	 * Command byte, three date bytes, sleep and wake times of two bytes each, and the segment
	 * count in b[8]; the 3-byte segments start at index 9.
	 */
	private static final int NIGHT_HEADER_LENGTH = 9;

	public static byte[] syncTime() {
		Calendar c = Calendar.getInstance();
		// Calendar months start at 0, hence the +1; each value is cast to a single byte.
		return new byte[] { CMD_SYNC_TIME, (byte) (c.get(Calendar.YEAR) - 2000), (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE),
				(byte) c.get(Calendar.SECOND) };
	}

	public static byte[] setTargetStep(int step) {
		byte[] b = new byte[5];
		b[0] = CMD_TARGET_STEP;
		// Big-endian over four bytes, so 10000 steps become 00 00 27 10.
		putInt(b, 1, step, 4);
		return b;
	}

	public static byte[] setAlarm(int index, int hour, int minute, int repeat) {
		// Only the low 8 bits of each argument are sent; repeat carries the on flag in bit 7 and
		// the weekdays in bits 0 to 6.
		return new byte[] { CMD_ALARM, (byte) index, (byte) hour, (byte) minute, (byte) repeat };
	}

	public static byte[] notifyIncommingCall(String phone) {
		byte[] digits = phone.getBytes();
		byte[] b = new byte[digits.length + 2];
		b[0] = CMD_INCOMING_CALL;
		b[1] = (byte) digits.length;
		System.arraycopy(digits, 0, b, 2, digits.length);
		return b;
	}

	public static byte[] setUserProfile(int isMale, int age, int height, int weight) {
		return new byte[] { CMD_USER_PROFILE, (byte) isMale, (byte) age, (byte) height, (byte) weight };
	}

	public static boolean isSyncEnd(byte[] data) {
		return data != null && data.length > 0 && data[0] == DATA_SYNC_END;
	}

	/** 一天的记录帧 -> DayData；不是这种帧时返回 null */
	public static DayData decodeDayRecord(byte[] b) {
		// A short frame or a frame with another command byte gives null, so onBandData can try the
		// other decoders on the same bytes.
		if (b == null || b.length < DAY_RECORD_LENGTH || b[0] != DATA_DAY_RECORD) {
			return null;
		}
		DayData day = new DayData();
		// Java bytes are signed, so each byte is masked with 0xff; without the mask, values above
		// 127 would read as negative.
		day.setDate(String.format(Locale.US, "%04d-%02d-%02d", 2000 + (b[1] & 0xff), b[2] & 0xff, b[3] & 0xff));
		day.setCurrentStep(getInt(b, 4, 4));
		day.setTarget(getInt(b, 8, 4));
		day.setDistance(getInt(b, 12, 4));
		// The band sends calories times ten, so 1234 becomes 123.4.
		day.setCalories(getInt(b, 16, 4) / 10f);
		day.setDuration(getInt(b, 20, 2));
		StringBuilder detail = new StringBuilder("[");
		for (int h = 0; h < 24; h++) {
			// Hour h is read from index 22 + 2h, so hour 23 comes from bytes 68 and 69.
			detail.append(h > 0 ? "," : "").append(getInt(b, 22 + h * 2, 2));
		}
		day.setDetail(detail.append(']').toString());
		day.setId_sport(1);
		return day;
	}

	/** 一晚的睡眠帧 -> SleepData（深睡、浅睡、总时长由各段算出）；不是这种帧时返回 null */
	public static SleepData decodeNight(byte[] b) {
		// The header length is checked before b[8] is read, so the count byte is always in range;
		// n segments need 9 + 3n bytes.
		if (b == null || b.length < NIGHT_HEADER_LENGTH || b[0] != DATA_NIGHT
				|| b.length < NIGHT_HEADER_LENGTH + 3 * (b[8] & 0xff)) {
			return null;
		}
		String date = String.format(Locale.US, "%04d-%02d-%02d", 2000 + (b[1] & 0xff), b[2] & 0xff, b[3] & 0xff);
		int start = minuteOfDay(b, 4);
		int deep = 0, light = 0;
		StringBuilder samples = new StringBuilder("[");
		for (int i = 0, n = b[8] & 0xff; i < n; i++) {
			int at = NIGHT_HEADER_LENGTH + i * 3;
			// Adding 1440 before the modulo keeps times after midnight positive. With sleep at
			// 23:30 (1410) and a segment at 00:10 (10), the offset is (10 - 1410 + 1440) % 1440 =
			// 40.
			int offset = (minuteOfDay(b, at) - start + 1440) % 1440;
			// A segment lasts until the next segment starts; the last one lasts until the wake
			// time in bytes 6 and 7. If the next segment in the example above starts at 01:00, its
			// end offset is 90, so the duration is 90 - 40 = 50.
			int duration = ((i + 1 < n ? minuteOfDay(b, at + 3) : minuteOfDay(b, 6)) - start + 1440) % 1440 - offset;
			int mode = b[at + 2] & 0xff;
			// Only modes 2 and 3 are added up, so awake and out-of-bed minutes are left out of the
			// total passed below.
			deep += mode == 2 ? duration : 0;
			light += mode == 3 ? duration : 0;
			samples.append(i > 0 ? "," : "").append(String.format(Locale.US,
					"{\"hour\":\"%d\",\"minute\":\"%d\",\"mode\":\"%d\",\"offset\":\"%d\",\"duration\":\"%d\"}",
					b[at] & 0xff, b[at + 1] & 0xff, mode, offset, duration));
		}
		// The date string is passed twice. The segments go in as JSON text, start and end as
		// "HH:mm" from bytes 4 and 6, and the three totals as hours strings.
		return new SleepData(0, null, date, samples.append(']').toString(), clock(b, 4), hours(deep), hours(light),
				clock(b, 6), hours(deep + light), date, null);
	}

	private static int minuteOfDay(byte[] b, int offset) {
		return (b[offset] & 0xff) * 60 + (b[offset + 1] & 0xff);
	}

	private static String clock(byte[] b, int offset) {
		return String.format(Locale.US, "%02d:%02d", b[offset] & 0xff, b[offset + 1] & 0xff);
	}

	/** 分钟数 -> "7h:20m" */
	private static String hours(int minutes) {
		// 440 minutes gives "7h:20m"; minutes are not zero-padded, so 425 gives "7h:5m".
		return minutes / 60 + "h:" + minutes % 60 + "m";
	}

	/** DayData -> 一天的记录帧（手环发送的格式） */
	public static byte[] encodeDayRecord(DayData day) {
		byte[] b = new byte[DAY_RECORD_LENGTH];
		// Expects "yyyy-MM-dd", the form decodeDayRecord writes.
		String[] date = day.getDate().split("-");
		b[0] = DATA_DAY_RECORD;
		b[1] = (byte) (Integer.parseInt(date[0]) - 2000);
		b[2] = (byte) Integer.parseInt(date[1]);
		b[3] = (byte) Integer.parseInt(date[2]);
		putInt(b, 4, day.getCurrentStep(), 4);
		putInt(b, 8, day.getTarget(), 4);
		putInt(b, 12, Math.round(day.getDistance()), 4);
		putInt(b, 16, Math.round(day.getCalories() * 10), 4);
		putInt(b, 20, (int) day.getDuration(), 2);
		// Strips the brackets and splits on commas. If there are fewer than 24 entries, the
		// remaining hours stay zero; extra entries are ignored.
		String[] hours = day.getDetail().replace("[", "").replace("]", "").split(",");
		for (int h = 0; h < 24 && h < hours.length; h++) {
			putInt(b, 22 + h * 2, Integer.parseInt(hours[h].trim()), 2);
		}
		return b;
	}

	private static void putInt(byte[] b, int offset, int value, int length) {
		// Writes from the last byte backwards, shifting eight bits each time. A value too big for
		// length bytes keeps only its low bytes.
		for (int i = length - 1; i >= 0; i--) {
			b[offset + i] = (byte) value;
			value >>>= 8;
		}
	}

	private static int getInt(byte[] b, int offset, int length) {
		int value = 0;
		for (int i = 0; i < length; i++) {
			// Shifts left one byte and adds the next unsigned byte, so 00 00 27 10 gives 10000.
			value = (value << 8) | (b[offset + i] & 0xff);
		}
		return value;
	}
}
