// Stand-in for Google Maps' RuntimeRemoteException: a remote call that failed, as an unchecked exception.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class RuntimeRemoteException extends RuntimeException {

    public RuntimeRemoteException(RemoteException e) {
        super(e);
    }
}
