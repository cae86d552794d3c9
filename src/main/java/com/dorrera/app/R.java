package com.dorrera.app;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 0x7f020002;
        public static int purple_200 = 0x7f020007;
        public static int purple_500 = 0x7f020008;
        public static int purple_700 = 0x7f020009;
        public static int teal_200 = 0x7f02000a;
        public static int teal_700 = 0x7f02000b;
        public static int white = 0x7f02000e;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 0x7f040007;
        public static int ic_launcher_foreground = 0x7f040008;
        public static int waka_best_party_popper = 0x7f040016;
        public static int waka_best_sparkles = 0x7f040017;
        public static int waka_best_trophy = 0x7f040018;
        public static int waka_blue_feet = 0x7f040019;
        public static int waka_hero_dark_1 = 0x7f04001a;
        public static int waka_hero_dark_2 = 0x7f04001b;
        public static int waka_hero_dark_3 = 0x7f04001c;
        public static int waka_hero_light_1 = 0x7f04001d;
        public static int waka_hero_light_2 = 0x7f04001e;
        public static int waka_hero_light_3 = 0x7f04001f;
        public static int waka_notification_full = 0x7f040020;
        public static int waka_notification_silhouette = 0x7f040021;
        public static int waka_ocean_dark = 0x7f040022;
        public static int waka_ocean_light = 0x7f040023;
        public static int waka_saved_ocean_dark = 0x7f040024;
        public static int waka_saved_ocean_light = 0x7f040025;
        public static int waka_shoe_dark_blue = 0x7f040026;
        public static int waka_shoe_dark_green = 0x7f040027;
        public static int waka_shoe_dark_orange = 0x7f040028;
        public static int waka_shoe_dark_red = 0x7f040029;
        public static int waka_shoe_light_blue = 0x7f04002a;
        public static int waka_shoe_light_green = 0x7f04002b;
        public static int waka_shoe_light_orange = 0x7f04002c;
        public static int waka_shoe_light_red = 0x7f04002d;
        public static int waka_waki = 0x7f04002e;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_foreground = 0x7f080001;
        public static int ic_launcher_round = 0x7f080002;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f090003;

        private string() {}
    }

    public static final class style {
        public static int Theme_WakaSteps = 0x7f0a0009;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;

        private xml() {}
    }
}
