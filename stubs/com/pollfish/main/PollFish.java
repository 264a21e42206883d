package com.pollfish.main;

import android.app.Activity;

/**
 * Stand-in for the Pollfish survey SDK (an ad service, not rebuilt here): no survey comes from here;
 * only offerSurvey, a test's own call, puts one in wait, and show() completes it.
 */
public class PollFish {
    private static ParamsBuilder params;
    private static SurveyInfo waiting;

    public interface PollfishSurveyNotAvailableListener {
        void onPollfishSurveyNotAvailable();
    }

    public interface PollfishCompletedSurveyListener {
        void onPollfishSurveyCompleted(SurveyInfo surveyInfo);
    }

    public static void initWith(Activity activity, ParamsBuilder params) {
        PollFish.params = params;
        if (waiting == null && params.surveyNotAvailableListener != null) {
            // This is called inside initWith, while real Pollfish answers only after asking its
            // server.
            params.surveyNotAvailableListener.onPollfishSurveyNotAvailable();
        }
    }

    public static boolean isPollfishPresent() {
        return waiting != null;
    }

    public static void show() {
        SurveyInfo survey = waiting;
        waiting = null;
        if (survey != null && params.completedSurveyListener != null) {
            // The survey completes inside show() with no survey panel displayed, unlike real
            // Pollfish.
            params.completedSurveyListener.onPollfishSurveyCompleted(survey);
        }
    }

    /** A survey worth rewardValue that waits until shown. */
    public static void offerSurvey(int rewardValue) {
        waiting = new SurveyInfo(rewardValue);
    }

    public static class ParamsBuilder {
        PollfishSurveyNotAvailableListener surveyNotAvailableListener;
        PollfishCompletedSurveyListener completedSurveyListener;

        /** The key, user id and modes tune only the real surveys. */
        public ParamsBuilder(String apiKey) {
        }

        public ParamsBuilder requestUUID(String requestUUID) {
            return this;
        }

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder offerWallMode(boolean offerWallMode) {
            return this;
        }

        public ParamsBuilder rewardMode(boolean rewardMode) {
            return this;
        }

        public ParamsBuilder pollfishSurveyNotAvailableListener(PollfishSurveyNotAvailableListener listener) {
            this.surveyNotAvailableListener = listener;
            return this;
        }

        public ParamsBuilder pollfishCompletedSurveyListener(PollfishCompletedSurveyListener listener) {
            this.completedSurveyListener = listener;
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
