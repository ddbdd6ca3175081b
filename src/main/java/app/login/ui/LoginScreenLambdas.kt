package app.login.ui

/**
 * One shared instance of each piece, created once and reused by every composition.
 */
internal object LoginScreenLambdas {
    val titleLambda: TitleLambda = TitleLambda(kind = 0)

    val subtitleLambda: HdrConverter = HdrConverter()

    val refreshLambda: RefreshButtonLambda = RefreshButtonLambda()

    val noticeLambda: NoticeCardLambda = NoticeCardLambda()

    val fallbackLambda: LoginPreviewLambda = LoginPreviewLambda()
}
