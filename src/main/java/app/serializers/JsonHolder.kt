package app.serializers

import app.providers.t
import app.providers.u

/**
 * Built once at file load with the kind-0 flag-setting lambda.
 */
val json: t = u.a(SwitchFunction1(0))
