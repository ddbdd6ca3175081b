/*
 * ObjectWrapper for binders with no local object; asInterface creates it and passes the binder and
 * descriptor to its base class.
 */
package app.dynamic;

import android.os.IBinder;

import com.google.android.gms.internal.common.a_2;

public final class ObjectWrapperProxy
    extends a_2
    implements app.dynamic.ObjectWrapper
{
    public ObjectWrapperProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
