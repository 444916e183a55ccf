/*
 * Tests RemoteStub and RemoteProxy against each other in one process. The stub itself is passed to
 * the proxy as its IBinder, so each call goes straight to the stub's transact. The tests cover a
 * normal reply, an exception written into the reply and rethrown by the proxy, a refused interface
 * token, and an unknown transaction code.
 */
package ipc.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
    /**
     * Code 1 echoes the string and code 2 writes an exception; it returns true for any code up to
     * 2, so 99 is reported as not handled.
     */
    private final RemoteStub stub = new RemoteStub("test.Echo") {
        @Override
        protected boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == 1) {
                reply.writeNoException();
                reply.writeString("echo " + data.readString());
            } else if (code == 2) {
                reply.writeException(new IllegalStateException("broken"));
            }
            return code <= 2;
        }
    };

    static class EchoProxy extends RemoteProxy {
        EchoProxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        String call(int code) throws RemoteException {
            // The parcel starts with the proxy's descriptor, which must match the stub's or the
            // call throws SecurityException.
            Parcel data = newInterfaceParcel();
            data.writeString("hi");
            // Rethrows the exception the stub wrote before any string is read.
            Parcel reply = transactAndReadException(code, data);
            String result = reply.readString();
            reply.recycle();
            return result;
        }
    }

    @Test
    public void proxyCallsStubThroughBinder() throws RemoteException {
        assertEquals("echo hi", new EchoProxy(stub, "test.Echo").call(1));
    }

    @Test
    public void remoteExceptionComesBack() {
        assertEquals("broken", assertThrows(IllegalStateException.class,
                () -> new EchoProxy(stub, "test.Echo").call(2)).getMessage());
    }

    @Test
    public void wrongInterfaceTokenIsRefused() {
        assertThrows(SecurityException.class, () -> new EchoProxy(stub, "test.Other").call(1));
    }

    @Test
    public void unknownCodeIsReported() throws RemoteException {
        Parcel data = Parcel.obtain();
        // The right token is written, so only the code is unknown.
        data.writeInterfaceToken("test.Echo");
        assertFalse(stub.transact(99, data, Parcel.obtain(), 0));
    }
}
