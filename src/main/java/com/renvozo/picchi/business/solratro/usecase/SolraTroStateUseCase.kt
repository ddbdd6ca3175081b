/*
 * Groups the canvas state use cases and exposes the bottom-content and navigation-bar builders as
 * properties.
 */
package com.renvozo.picchi.business.solratro.usecase

import app.basecompose.BaseComposeHolder

class SolraTroStateUseCase(
    operationButtonStateUseCase: CanvasButtonStateUseCase,
    val bottomContentStateUseCase: BottomContentStateUseCase,
    val navigationBarStateUseCase: NavButtonUseCase,
) : BaseComposeHolder()
