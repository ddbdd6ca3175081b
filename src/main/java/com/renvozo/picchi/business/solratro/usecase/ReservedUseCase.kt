package com.renvozo.picchi.business.solratro.usecase

import app.basecompose.BaseComposeHolder

/**
 * 暂无逻辑的占位 UseCase。
 */
class ReservedUseCase : BaseComposeHolder()
