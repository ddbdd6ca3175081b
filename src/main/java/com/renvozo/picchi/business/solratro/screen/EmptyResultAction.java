/*
 * Delegates each call to a static showResourceMessage and returns that result unchanged.
 */
package com.renvozo.picchi.business.solratro.screen;

import kotlin.jvm.functions.Function0;

public final class EmptyResultAction implements Function0 {
   public final Object invoke() {
      return SolraTroScreenKt$SolraTroScreen$17$1.showResourceMessage();
   }
}
