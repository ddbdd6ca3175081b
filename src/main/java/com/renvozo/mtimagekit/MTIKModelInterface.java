package com.renvozo.mtimagekit;


/**
 * Tells MTIKModelManager whether the AI model registered under a code can be used.
 */
public interface MTIKModelInterface {

    boolean isUsable(String code);
}
