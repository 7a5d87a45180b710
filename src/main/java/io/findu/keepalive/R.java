package io.findu.keepalive;

public final class R {
    private R() {}

    public static final class style {
        public static int FinduKeepAlive_OnePixel = 0x7f1100f1;
        private style() {}
    }

    public static final class raw {
        public static int keep_silent = 0x7f0f0001;
        private raw() {}
    }
}
