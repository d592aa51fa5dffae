package com.arellomobile.android;

public final class R {
    private R() {
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2130968579;
        public static final int ga_reportUncaughtExceptions = 2130968580;

        private bool() {
        }
    }

    public static final class drawable {
        public static final int gc_overlay_spinner = 2131165352;
        public static final int pw_notification = 2131165636;
        public static final int rounded_corners = 2131165641;
        public static final int spinner_1 = 2131165644;
        public static final int spinner_10 = 2131165645;
        public static final int spinner_11 = 2131165646;
        public static final int spinner_12 = 2131165647;
        public static final int spinner_2 = 2131165648;
        public static final int spinner_3 = 2131165649;
        public static final int spinner_4 = 2131165650;
        public static final int spinner_5 = 2131165651;
        public static final int spinner_6 = 2131165652;
        public static final int spinner_7 = 2131165653;
        public static final int spinner_8 = 2131165654;
        public static final int spinner_9 = 2131165655;

        private drawable() {
        }
    }

    public static final class id {
        public static final int modal_overlay_container = 2131231141;

        private id() {
        }
    }

    public static final class layout {
        public static final int modal_overlay_container = 2131361987;

        private layout() {
        }
    }

    public static final class string {
        public static final int ga_trackingId = 2131492949;

        private string() {
        }
    }

    public static final class style {
        public static final int GCAlert = 2131558566;
        public static final int GCOverlay = 2131558567;

        private style() {
        }
    }
}
