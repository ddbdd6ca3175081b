package app.login.ui

/**
 * One shared instance of each piece, created once and reused by every composition.
 */
internal object LoginScreenLambdas {
    val titleLambda: TitleLambda = TitleLambda(kind = 0)

    val refreshLambda: RefreshButtonLambda = RefreshButtonLambda()

    val noticeLambda: NoticeCardLambda = NoticeCardLambda()

    // The back icon and the preview's content are drawn by LoginTopBar and the preview itself.
}
