package com.renvozo.picchi.basic

enum class Language {
	// 简体中文 zh-CN
	ZH_HANS,

	// 英语
	EN,

	// 日语
	JA,

	// 韩语
	KO,

	// 泰语 th
	TH,

	// 葡萄牙语 br
	PT_BR,
	;

	companion object {
		@JvmField
		val DEFAULT = EN
	}
}
