package com.dalmefen.view.floating;

public final class R {

    public static final class id {
        public static final int bubble_main_layout = 2131362124;
        public static final int caller_photo = 2131362184;
        public static final int caller_photo_main_layout = 2131362185;
        public static final int mute_image = 2131363029;
        public static final int mute_text = 2131363030;
        public static final int speaker_image = 2131363533;
        public static final int speaker_text = 2131363534;
        public static final int end_call_text = 2131362489;
        public static final int icon_animation = 2131362686;
        public static final int return_to_call = 2131363289;
        public static final int return_to_call_text = 2131363290;
        public static final int end_call = 2131362488;
        public static final int mute = 2131363028;
        public static final int speaker = 2131363532;
        public static final int box = 2131362112;
        public static final int delete_icon = 2131362396;
        public static final int delete_icon_holder = 2131362397;
    }

    public static final class layout {
        public static final int bubble_layout = 2131558461;
        public static final int floating_activity_layout = 2131558599;
        public static final int floating_delete_box = 2131558600;
    }

    public static final class anim {
        public static final int blank = 2130771980;
    }

    public static final class drawable {
        public static final int ic_account_circle_black_24dp = 2131231475;
        public static final int ic_baseline_mic_off_floating = 2131231527;
        public static final int ic_baseline_volume_up_floating = 2131231550;
        public static final int ic_baseline_phone_callback_24 = 2131231530;
        public static final int bubble_animation_background = 2131230936;
        public static final int ic_baseline_call_end_24 = 2131231511;
        public static final int bubble_background = 2131230937;
        public static final int floating_activity_button_background = 2131231434;
        public static final int delete_background = 2131231083;
        public static final int floating_activity_background = 2131231433;
        public static final int x = 2131231992;
        public static final int button_big = 2131230938;
        public static final int floating_text_selector = 2131231435;
    }

    public static final class style {
        public static final int FloatingView = 2132017545;
        public static final int FloatingView_Transparent = 2132017546;
    }

    public static final class dimen {
        public static final int floating_window_delete_box_height = 2131166264;
        public static final int floating_window_delete_box_width = 2131166265;
    }
}
