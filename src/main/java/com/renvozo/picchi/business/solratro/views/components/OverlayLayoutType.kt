package com.renvozo.picchi.business.solratro.views.components

// Overlay 布局类型

enum class OverlayLayoutType { Compact88, Compact108, Compact202, Normal }
