package com.melvivio.nfilter;

/**
 * SwitchTarget 열거형의 switch 분기용 매핑 테이블.
 */
public class EnumSwitchMap {
	public static final int[] $SwitchMap$com$nshc$nfilter$SwitchTarget = new int[SwitchTarget.values().length];

	static {
		try {
			$SwitchMap$com$nshc$nfilter$SwitchTarget[SwitchTarget.FIRST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$nshc$nfilter$SwitchTarget[SwitchTarget.SECOND.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
	}
}
