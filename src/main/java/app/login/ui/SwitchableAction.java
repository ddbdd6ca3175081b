/*
 * Runs one of two actions chosen by kind. Kind 0 finishes the LoginActivity held in source and
 * returns Unit. Any other kind reads the Content-Type value from source and parses it with
 * ContentConfig.MediaTypeParser.
 */
package app.login.ui;

import app.basecompose.BaseActivity;
import app.http.ContentConfig;

import com.renvozo.picchi.business.login.LoginActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SwitchableAction implements Function0 {
    public final int kind;
    public final Object source;

    public SwitchableAction(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                {
                    BaseActivity activity = (LoginActivity) source;
                    int stabilityParameters = LoginActivity.STABILITY_PARAMETERS;
                    activity.finish();
                    return Unit.INSTANCE;
                }
            default:
                {
                    String s = ((io.ktor.http.content.k_2) source).a.get("Content-Type");
                    // A missing Content-Type yields null instead of a parsed value, so callers
                    // must handle null.
                    if (s != null) {
                        ContentConfig defaultConfig = ContentConfig.DEFAULT;
                        return ContentConfig.MediaTypeParser.parse(s);
                    }
                    return null;
                }
        }
    }
}
