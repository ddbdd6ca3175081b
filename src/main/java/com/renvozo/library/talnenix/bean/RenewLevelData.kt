package com.renvozo.library.talnenix.bean

import com.google.gson.annotations.SerializedName

class RenewLevelData {
}
