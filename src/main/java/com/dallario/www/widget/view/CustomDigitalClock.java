package com.dallario.www.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Countdown to an end time given in seconds since the epoch: shows the time left as HH:mm:ss, once
 * a second, tells the listener when five minutes are left and when the time is up.
 */
public class CustomDigitalClock extends AppCompatTextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private boolean fiveMinutesTold;
    private ClockListener clockListener;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Callers never attach the clock, so it stops once its screen is destroyed.
            if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                return;
            }
            long left = endTime * 1000 - System.currentTimeMillis();
            if (left <= 0) {
                setText("00:00:00");
                if (clockListener != null) {
                    clockListener.timeEnd();
                }
                return;
            }
            if (left <= 5 * 60 * 1000 && !fiveMinutesTold) {
                fiveMinutesTold = true;
                if (clockListener != null) {
                    clockListener.remainFiveMinutes();
                }
            }
            long s = left / 1000;
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            handler.postAtTime(this, SystemClock.uptimeMillis() + 1000);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        fiveMinutesTold = false;
        handler.removeCallbacks(ticker);
        ticker.run();
    }

    public void setClockListener(ClockListener clockListener) {
        this.clockListener = clockListener;
    }

    public interface ClockListener {
        void timeEnd();

        void remainFiveMinutes();
    }
}
