package com.velmelix.xuanwu;

/** RangePosition 枚举在 switch 中使用的序号映射表 */
class TimeStateSwitchMap {

    /**
     * Each RangePosition ordinal maps to a 1-based case number. Unset slots stay 0, which matches
     * no case.
     */
    static final int[] $SwitchMap$com$osve$xuanwu$RangePosition =
            new int[RangePosition.values().length];

    static {
        // Each entry is guarded separately, so a removed enum constant only skips its own mapping.
        try {
            $SwitchMap$com$osve$xuanwu$RangePosition[RangePosition.Before.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$osve$xuanwu$RangePosition[RangePosition.In.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$osve$xuanwu$RangePosition[RangePosition.Out.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }

}
