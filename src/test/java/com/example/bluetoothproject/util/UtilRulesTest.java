/*
 * Robolectric tests that pin the rules of small app utilities: one DTMF tone per digit, MD5 as
 * lowercase hex, the mobile number check, trimming of trailing zeros, and JSON parsers that still
 * call back when a reply has no data.
 */
package com.example.bluetoothproject.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.bluetoothproject.bean.ExerciseBean;
import com.example.bluetoothproject.bean.FriendSortBean;

import android.media.ToneGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void eachDigitPlaysItsOwnTone() {
		// Works even with a null context. ShadowToneGenerator records the tones in order, one for
		// "1" and one for "9".
		ToneUtils.playNumberTone(null, "19");
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(ToneGenerator.TONE_DTMF_1, ShadowToneGenerator.getPlayedTones().get(0).type());
		assertEquals(ToneGenerator.TONE_DTMF_9, ShadowToneGenerator.getPlayedTones().get(1).type());
	}

	@Test
	public void md5IsLowercaseHexOfUtf8() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", new MD5().getMD5Str("123456"));
		// The second case is non-ASCII, so this digest only matches when the text is encoded as
		// UTF-8 first.
		assertEquals("a8105204604a0b11e916f3879aae3b0b", new MD5().getMD5Str("密码"));
	}

	@Test
	public void mobileNumberIsElevenDigitsStartingWithOne() {
		assertTrue(CommonTools.ISMOBILENO("13800138000"));
		// Each rejected case breaks one rule: a first digit other than 1, only ten digits, a
		// letter, or an empty string.
		assertFalse(CommonTools.ISMOBILENO("23800138000"));
		assertFalse(CommonTools.ISMOBILENO("1380013800"));
		assertFalse(CommonTools.ISMOBILENO("1380013800a"));
		assertFalse(CommonTools.ISMOBILENO(""));
	}

	@Test
	public void subZeroAndDotDropsOnlyTrailingZeros() {
		assertEquals("12", ValueUtils.subZeroAndDot("12.0"));
		assertEquals("12.5", ValueUtils.subZeroAndDot("12.50"));
		assertEquals("1200", ValueUtils.subZeroAndDot("1200"));
		// Input with no dot passes through unchanged. That includes an empty string and the
		// literal text "null".
		assertEquals("", ValueUtils.subZeroAndDot(""));
		assertEquals("null", ValueUtils.subZeroAndDot("null"));
	}

	@Test
	public void aReplyWithNoDataCallsBackOnce() {
		final List<String> calls = new ArrayList<String>();
		// A reply that carries only a code still gets exactly one callback from each parser, with
		// a null list and the code "0".
		JsonResultToList.getActList("{\"code\":\"0\"}", new JsonResultInterface.ActListResult() {
			public void getActListResult(List<ExerciseBean> list, String code) {
				calls.add("act " + code + " " + list);
			}
		});
		JsonResultToList.getFriendSortResult("{\"code\":\"0\"}", new JsonResultInterface.FriendSortResult() {
			public void getFriendSortResult(List<FriendSortBean> list, String code) {
				calls.add("sort " + code + " " + list);
			}
		});
		assertEquals("[act 0 null, sort 0 null]", calls.toString());
	}
}
