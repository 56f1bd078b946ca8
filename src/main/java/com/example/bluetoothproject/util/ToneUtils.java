/*
 * Plays short sounds. DTMF key tones are looked up from a character-to-tone map and played on the
 * system stream, blocking the calling thread while they sound. The default notification sound can
 * be played once, and the default ringtone can be looped through a MediaPlayer. The Ringtone and
 * MediaPlayer are returned so the caller can stop and release them.
 */
package com.example.bluetoothproject.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;

import java.util.HashMap;

/**
 * @文件描述：铃声播放声音播放工具类
 */
public class ToneUtils {
    
    /**
     * Keyed by boxed Character; lookups must pass a char so autoboxing produces a matching
     * Character key.
     */
    private static final HashMap<Character, Integer> mToneMap;      
    static {        
        // Maps the twelve keypad characters to ToneGenerator DTMF constants: '#' goes to
        // TONE_DTMF_P and '*' to TONE_DTMF_S.
        mToneMap = new HashMap<Character, Integer>();        
        mToneMap.put('1', ToneGenerator.TONE_DTMF_1);        
        mToneMap.put('2', ToneGenerator.TONE_DTMF_2);        
        mToneMap.put('3', ToneGenerator.TONE_DTMF_3);        
        mToneMap.put('4', ToneGenerator.TONE_DTMF_4);        
        mToneMap.put('5', ToneGenerator.TONE_DTMF_5);        
        mToneMap.put('6', ToneGenerator.TONE_DTMF_6);        
        mToneMap.put('7', ToneGenerator.TONE_DTMF_7);        
        mToneMap.put('8', ToneGenerator.TONE_DTMF_8);        
        mToneMap.put('9', ToneGenerator.TONE_DTMF_9);        
        mToneMap.put('0', ToneGenerator.TONE_DTMF_0);        
        mToneMap.put('#', ToneGenerator.TONE_DTMF_P);        
        mToneMap.put('*', ToneGenerator.TONE_DTMF_S);   
    }    
    
    public static int getDtmfId(char c) {        
        Integer toneType = mToneMap.get(c);        
        // Any character outside the map falls back to the '*' tone. Example: 'a' is not a key, so
        // it yields TONE_DTMF_S. The method therefore never returns a null-unboxing failure.
        if (toneType == null) toneType = mToneMap.get('*');        
        return toneType;    
    }   

    
    public static void playKeyTone(CharSequence digits) {
        // Only the first character is played. An empty sequence makes charAt(0) throw.
        int toneType = getDtmfId(digits.charAt(0));        
        // Volume 100 is ToneGenerator's maximum on its 0 to 100 scale.
        ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);          
        tg.startTone(toneType, 100);  
        try {
            // Sleeping for the tone's 100 ms duration lets the tone finish before release() frees
            // the generator.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } 
        tg.release();
    }

    /**    
     * 按数字按键音
     */
    public static void playNumberTone(Context context,String digits) {


        // One generator is reused for every digit. An empty string plays nothing, but the
        // generator is still created and released.
        ToneGenerator tg = new ToneGenerator(AudioManager.STREAM_SYSTEM, 100);          
        for(int i = 0; i < digits.length(); i ++){  
            char ch = digits.charAt(i);
            int toneType = getDtmfId(ch);   
            // Each digit plays its own tone.
            tg.startTone(toneType, 100);  
            try {
                // startTone stops whatever tone is already sounding, so this 100 ms wait keeps
                // each digit from cutting off the one before it.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } 
        }  
        tg.release();
    }
    /*
    铃声
     */
    public static Ringtone playRingtone(Context context){
        // Uses the default notification sound, not the ringtone. The returned Ringtone lets the
        // caller stop it.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
        return  r;
    }
    /*
    *循环播放
     */
    public static MediaPlayer playRingtoneLoop(Context context) {
        // 定义铃声类型并播放
        MediaPlayer mMediaPlayer = null;
        try {
            Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(context, alert);
            final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The player is configured and started only when ring volume is non-zero. At zero
            // volume the returned player has a data source but is neither prepared nor started,
            // and it still needs to be released.
            if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
                // 设置铃声类型
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                mMediaPlayer.setLooping(true);
                // The stream type has to be set before prepare() for it to take effect.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果播放媒体警告，把播放对象置空.
            if (mMediaPlayer != null) mMediaPlayer.release();
            // Any failure releases the player and returns null, so callers must check for null
            // before stopping it.
            return null;
        }

        return mMediaPlayer;
    }
}
