/*
 * Speaks text through one shared TextToSpeech engine that is created on the first speak call. Text
 * passed in before the engine reports ready is gathered and spoken in one go by onInit; later text
 * is queued behind whatever is playing. Both methods lock the instance because onInit arrives
 * separately from the speak calls.
 */
package com.calsavan.calltaxi.utils;

import android.speech.tts.TextToSpeech;

import com.calsavan.baselibs.tools.TSysGlobalData;

import java.util.Locale;

/**
 * 语音播报
 */
public class TTSUtils implements TextToSpeech.OnInitListener
{
    private static TTSUtils ins = new TTSUtils();
    private TextToSpeech tts = null;
    private String text = null; // 引擎就绪前要读的文字

    public static TTSUtils getInstance()
    {
        return ins;
    }

    public synchronized void speak(String text)
    {
        if (null == tts)
        {
            // For example, speak("A") then speak("B") before onInit leaves text as "A，B", which
            // onInit speaks once.
            this.text = text;
            tts = new TextToSpeech(TSysGlobalData.context, this);
        }
        else if (null != this.text)
            this.text += "，" + text; // 引擎还没就绪, 就绪后一起读
        else
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
    }

    @Override
    public synchronized void onInit(int status)
    {
        if (TextToSpeech.SUCCESS == status)
        {
            tts.setLanguage(Locale.CHINESE);
            tts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
        else
            tts = null; // 初始化失败, 下次重建引擎
        // Cleared on both outcomes, so after a failed start the gathered text is dropped and the
        // next speak starts over.
        text = null;
    }
}
