package ipc.remote;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side base for a binder interface. Parcels from newInterfaceParcel carry the descriptor
 * that the stub's enforceInterface checks.
 */
public class RemoteProxy implements IInterface{
    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor) {
        this.remote = binder;
        this.descriptor = descriptor;
    }

    /**
     * Creates a new parcel and sets the interface token to
     * the descriptor string used to initialize this object
     *
     * @return a new parcel
     */
    protected final Parcel newInterfaceParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * This method calls the remote object in order to make use of its functionality.
     *
     * @param code   the call type for the remote to make
     * @param parcel the data for the remote to read as input parameters; recycled afterwards
     * @return the reply parcel holding the results from the remote
     * @throws RemoteException if it occurs while calling the remote
     */
    protected final Parcel transactAndReadException(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a synchronous call that blocks until the reply is filled.
            this.remote.transact(code, parcel, reply, 0);
            // Rethrows an exception that the remote side wrote into the reply.
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            // The caller never receives the reply on failure, so it is recycled here. On success
            // the caller owns the reply and must recycle it.
            reply.recycle();
            throw e;
        } finally {
            // The input parcel is always recycled, so callers must not touch it after this call.
            parcel.recycle();
        }
        return reply;
    }
}
