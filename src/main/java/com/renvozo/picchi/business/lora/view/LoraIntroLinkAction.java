/*
 * Function0 whose id picks one of three actions: id 0 opens the localized app intro web page from
 * a Context, id 1 closes an OverlayNavController, and any other id invokes a stored Function0. For
 * id 0 the page address is a host chosen by app environment plus a path chosen by app language,
 * and the page opens with the lora intro title.
 */
package com.renvozo.picchi.business.lora.view;

import android.app.Activity;
import android.content.Context;

import com.renvozo.picchi.Picchi;
import com.renvozo.picchi.R;
import com.renvozo.picchi.basic.PicchiSharedEnv;
import com.renvozo.picchi.foundation.language.AppLanguage;
import com.renvozo.picchi.foundation.util.AppSupportUtil;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import navigation.OverlayNavController;

public final class LoraIntroLinkAction implements Function0 {
    public final int id;
    /**
     * Its type depends on id: a Context, an OverlayNavController or a Function0. The casts are
     * unchecked, so a mismatched pair throws ClassCastException.
     */
    public final Object target;

    public LoraIntroLinkAction(Object target, int id) {
        this.id = id;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                {
                    Context context = (Context) this.target;
                    // Only an Activity can open the page; a Context that is not an Activity leaves
                    // activity null, and the action returns Unit without doing anything.
                    Activity activity = context instanceof Activity ? (Activity) context : null;
                    if (activity != null) {
                        AppLanguage.Companion.getClass();
                        // The language identifier is loaded from the context on every invoke, so a
                        // language change takes effect on the next tap.
                        String identifier = AppLanguage.Companion.load(context).identifier();
                        // The hash code picks a candidate branch and the equals call confirms it;
                        // a hash match whose equals fails drops to the English default below.
                        int hashCode = identifier.hashCode();
                        // Initial host, which stays in place for STAGING because that is the only
                        // environment case that never reassigns it.
                        String host = "https://h5-beta.example";
                        String concat;
                        // Pick the intro page for the app language; the host depends on the environment
                        intro: {
                            if (hashCode != -372468771) {
                                if (hashCode != 3383) {
                                    if (hashCode != 3428) {
                                        if (hashCode != 3700) {
                                            // Each language branch repeats the same environment
                                            // switch: DEBUG and TEST share one host, STAGING keeps
                                            // the initial one, PRODUCTION uses another, and any
                                            // other value throws NoWhenBranchMatchedException.
                                            if (hashCode == 106935481 && identifier.equals("")) {
                                                PicchiSharedEnv env = Picchi.INSTANCE.getEnvironment$picchi();
                                                // The environment is read inside the matched branch,
                                                // so only the chosen path does the lookup.
                                                switch (env) {
                                                    case DEBUG:
                                                    case TEST:
                                                        host = "https://h5-pre.example";
                                                        break;
                                                    case STAGING:
                                                        break;
                                                    case PRODUCTION:
                                                        host = "https://h5.example";
                                                        break;
                                                    default:
                                                        throw new NoWhenBranchMatchedException();
                                                }
                                                // The language path is appended after the host, so
                                                // PRODUCTION on this branch gives the production
                                                // host followed by /appIntro/pt-br.
                                                concat = host.concat("/appIntro/pt-br");
                                                // Leaving the labeled block skips the English
                                                // default below.
                                                break intro;
                                            }
                                        } else if (identifier.equals("")) {
                                            PicchiSharedEnv env = Picchi.INSTANCE.getEnvironment$picchi();
                                            switch (env) {
                                                case DEBUG:
                                                case TEST:
                                                    host = "https://h5-pre.example";
                                                    break;
                                                case STAGING:
                                                    break;
                                                case PRODUCTION:
                                                    host = "https://h5.example";
                                                    break;
                                                default:
                                                    throw new NoWhenBranchMatchedException();
                                            }
                                            // The host rules match the other branches; only the
                                            // appended path differs.
                                            concat = host.concat("/appIntro/th");
                                            break intro;
                                        }
                                    } else if (identifier.equals("")) {
                                        PicchiSharedEnv env = Picchi.INSTANCE.getEnvironment$picchi();
                                        switch (env) {
                                            case DEBUG:
                                            case TEST:
                                                host = "https://h5-pre.example";
                                                break;
                                            case STAGING:
                                                break;
                                            case PRODUCTION:
                                                host = "https://h5.example";
                                                break;
                                            default:
                                                throw new NoWhenBranchMatchedException();
                                        }
                                        concat = host.concat("/appIntro/ko");
                                        break intro;
                                    }
                                } else if (identifier.equals("")) {
                                    PicchiSharedEnv env = Picchi.INSTANCE.getEnvironment$picchi();
                                    switch (env) {
                                        case DEBUG:
                                        case TEST:
                                            host = "https://h5-pre.example";
                                            break;
                                        case STAGING:
                                            break;
                                        case PRODUCTION:
                                            host = "https://h5.example";
                                            break;
                                        default:
                                            throw new NoWhenBranchMatchedException();
                                    }
                                    concat = host.concat("/appIntro/ja");
                                    break intro;
                                }
                            } else if (identifier.equals("zh-Hans")) {
                                PicchiSharedEnv env = Picchi.INSTANCE.getEnvironment$picchi();
                                switch (env) {
                                    case DEBUG:
                                    case TEST:
                                        host = "https://h5-pre.example";
                                        break;
                                    case STAGING:
                                        break;
                                    case PRODUCTION:
                                        host = "https://h5.example";
                                        break;
                                    default:
                                        throw new NoWhenBranchMatchedException();
                                }
                                concat = host.concat("/appIntro/zh");
                                break intro;
                            }
                            // Reached when no language branch matched, which includes every
                            // identifier whose hash equals none of the tested values.
                            PicchiSharedEnv env = Picchi.INSTANCE.getEnvironment$picchi();
                            switch (env) {
                                case DEBUG:
                                case TEST:
                                    host = "https://h5-pre.example";
                                    break;
                                case STAGING:
                                    break;
                                case PRODUCTION:
                                    host = "https://h5.example";
                                    break;
                                default:
                                    throw new NoWhenBranchMatchedException();
                            }
                            // English is the fallback page for every unmatched language, using the
                            // same environment host rules.
                            concat = host.concat("/appIntro/en");
                        }
                        // The title comes from the lora_app_intro_title string resource, and the
                        // final true is forwarded as it is.
                        AppSupportUtil.openWebPage(activity, concat, R.string.lora_app_intro_title, true);
                    }
                    return Unit.INSTANCE;
                }
            // Closes the overlay navigation controller held as target.
            case 1:
                ((OverlayNavController) this.target).close();
                return Unit.INSTANCE;
            // Any id other than 0 or 1 runs the stored Function0 and ignores its return value.
            default:
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
        }
    }
}
