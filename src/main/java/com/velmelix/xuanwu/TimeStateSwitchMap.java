package com.velmelix.xuanwu;

/** StudentTimeState 枚举在 switch 中使用的序号映射表 */
class TimeStateSwitchMap {

    /**
     * Each StudentTimeState ordinal maps to a 1-based case number. Unset slots stay 0, which matches
     * no case.
     */
    static final int[] $SwitchMap$com$osve$xuanwu$RangePosition =
            new int[StudentTimeState.values().length];

    static {
        // Each entry is guarded separately, so a removed enum constant only skips its own mapping.
        try {
            $SwitchMap$com$osve$xuanwu$RangePosition[StudentTimeState.Before.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$osve$xuanwu$RangePosition[StudentTimeState.In.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$osve$xuanwu$RangePosition[StudentTimeState.Out.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

}
