/*
 * Binder IPC contract for a message service. Callers can push an Envelope, register or unregister
 * a MessageReceiver callback, and ask whether the web socket is connected. Stub is the service
 * side: onTransact decodes each transaction code and dispatches to the abstract methods the
 * service implements. Proxy is the client side: it writes the interface token and arguments into a
 * Parcel, transacts, then reads back any exception and result. Both sides must agree on the
 * transaction codes and the field order in each Parcel. A static default implementation can take
 * over when the remote does not handle a transaction.
 */
package app.selmera.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.selmera.remote.bean.Envelope;
import app.selmera.remote.listener.MessageReceiver;

public interface MessageSender extends IInterface {
    //Local-side IPC implementation stub class.
    abstract class Stub extends android.os.Binder implements MessageSender {
        /**
         * Interface token that every proxy call writes and that enforceInterface checks on the
         * receiving side. Both ends must use the same string or the call is rejected.
         */
        private static final String DESCRIPTOR = "app.selmera.remote.MessageSender";

        //Construct the stub at attach it to the interface.
        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface returns it
            // to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        //Cast an IBinder object into an MessageSender interface, generating a proxy if needed.
        public static MessageSender asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // If the binder lives in this process, the real object is returned and calls skip
            // parceling. Otherwise a Proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof MessageSender))) {
                return ((MessageSender) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query and has no interface
                // token to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    Envelope _arg0;
                    // A leading int marks presence: 0 means the proxy sent null, and any other
                    // value means the Envelope's fields follow. This matches the write order in
                    // Proxy.sendMessage.
                    if ((0 != data.readInt())) {
                        _arg0 = Envelope.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.sendMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerReceiveListener: {
                    data.enforceInterface(DESCRIPTOR);
                    MessageReceiver _arg0;
                    // The listener arrives as a binder and is wrapped into a MessageReceiver, and
                    // a null binder gives null.
                    _arg0 = MessageReceiver.Stub.asInterface(data.readStrongBinder());
                    this.registerReceiveListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterReceiveListener: {
                    data.enforceInterface(DESCRIPTOR);
                    MessageReceiver _arg0;
                    _arg0 = MessageReceiver.Stub.asInterface(data.readStrongBinder());
                    this.unregisterReceiveListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isWebSocketConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isWebSocketConnected();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                // Unknown codes fall through to Binder's default handling, which returns false for
                // codes it does not know.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side wrapper used when the service is in another process. It holds only the
         * remote binder.
         */
        private static class Proxy implements MessageSender {
            private android.os.IBinder remote;

            Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void sendMessage(Envelope envelope) throws android.os.RemoteException {
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((envelope != null)) {
                        _data.writeInt(1);
                        envelope.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle the code. In that
                    // case, if a default implementation is set, the call goes to it and the reply
                    // is not read.
                    boolean _status = remote.transact(Stub.TRANSACTION_sendMessage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().sendMessage(envelope);
                        return;
                    }
                    // Rethrows here any exception the service wrote into the reply. After
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerReceiveListener(MessageReceiver listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder so the service can call back across processes. A
                    // null listener is written as a null binder.
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean _status = remote.transact(Stub.TRANSACTION_registerReceiveListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerReceiveListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterReceiveListener(MessageReceiver listener) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean _status = remote.transact(Stub.TRANSACTION_unregisterReceiveListener, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterReceiveListener(listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isWebSocketConnected() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_isWebSocketConnected, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isWebSocketConnected();
                    }
                    _reply.readException();
                    // Reads the int the stub wrote, and any nonzero value counts as true.
                    _result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A single fallback shared by every proxy in the process, settable at most once
             * through setDefaultImpl.
             */
            public static MessageSender defaultImpl;
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, and both Stub and Proxy use
         * these constants. Changing one changes which method a given code reaches on the other
         * side.
         */
        static final int TRANSACTION_sendMessage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerReceiveListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterReceiveListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_isWebSocketConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        public static MessageSender getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * Throws if a default is already set. A null argument sets nothing and returns false.
         */
        public static boolean setDefaultImpl(MessageSender impl) {
            if (Stub.Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }
    }

    /**
     * No-op implementation: the void calls do nothing, isWebSocketConnected reports false and
     * asBinder returns null.
     */
    class Default implements MessageSender {
        @Override
        public void sendMessage(Envelope envelope) throws android.os.RemoteException {
        }

        @Override
        public void registerReceiveListener(MessageReceiver listener) throws android.os.RemoteException {
        }

        @Override
        public void unregisterReceiveListener(MessageReceiver listener) throws android.os.RemoteException {
        }

        @Override
        public boolean isWebSocketConnected() throws android.os.RemoteException {
            return false;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }

    void sendMessage(Envelope envelope) throws RemoteException;

    void registerReceiveListener(MessageReceiver listener) throws RemoteException;

    void unregisterReceiveListener(MessageReceiver listener) throws RemoteException;

    boolean isWebSocketConnected() throws RemoteException;
}
