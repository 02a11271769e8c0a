/*
 * Holds process-wide LiveData channels keyed by string, reached through one eagerly created
 * singleton. getLiveData and getBusLiveData create a channel on first request and return that same
 * instance to every later caller with the key. They use two separate maps, so one key can name
 * both a plain and a bus channel. The Class argument only fixes the generic type: the cast is
 * unchecked, so asking for one key with two different classes returns the same object. Map access
 * is synchronized on the singleton.
 */
package net.jalvinex.wansviewplus.main.device.function;

import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class FunctionDataHelper {

    private static final FunctionDataHelper instance = new FunctionDataHelper();

    private final Map<String, MutableLiveData<Object>> liveDataMap = new ArrayMap<>();
    private final Map<String, BusMutableLiveData<Object>> busLiveDataMap = new ArrayMap<>();

    public static FunctionDataHelper getInstance() {
        return instance;
    }

    private FunctionDataHelper() {

    }

    /**
     * Drops the key from both maps. Observers attached to the old instances keep them, while the
     * next get call for this key creates a fresh channel.
     */
    public synchronized void removeLiveData(String key) {
        liveDataMap.remove(key);
        busLiveDataMap.remove(key);
    }

    public synchronized <T> MutableLiveData<T> getLiveData(String key, Class<T> clazz) {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap.put(key, new MutableLiveData<>());
        }
        return (MutableLiveData<T>) liveDataMap.get(key);

    }

    public synchronized <T> BusMutableLiveData<T> getBusLiveData(String key, Class<T> clazz) {
        if (!busLiveDataMap.containsKey(key)) {
            busLiveDataMap.put(key, new BusMutableLiveData<>());
        }
        return (BusMutableLiveData<T>) busLiveDataMap.get(key);
    }

    /**
     * A MutableLiveData whose observe(owner, observer) does not replay the value already set to
     * the new observer; observeForever is not overridden and keeps LiveData's usual replay.
     */
    public static class BusMutableLiveData<T> extends MutableLiveData<T> {
        @Override
        public void observe(@NonNull @NotNull LifecycleOwner owner, @NonNull @NotNull Observer<? super T> observer) {
            super.observe(owner, observer);
            // This must run after super.observe, because the wrapper it edits only exists once the
            // observer is registered.
            syncLastVersion(observer);
        }

        // Marks the new observer as up to date so the current value is not delivered on subscribe
        private void syncLastVersion(Observer<? super T> observer) {
            try {
                // look up the wrapper registered for this observer
                Field mObserversField = LiveData.class.getDeclaredField("mObservers");
                mObserversField.setAccessible(true);
                Object mObserversObject = mObserversField.get(this);
                Class<?> mOBClass = mObserversObject.getClass();

                Method get = mOBClass.getDeclaredMethod("get", Object.class);
                get.setAccessible(true);
                Object wrapperEntry = get.invoke(mObserversObject, observer);
                Object observerWraper = null;
                if (wrapperEntry != null && wrapperEntry instanceof Map.Entry) {
                    observerWraper = ((Map.Entry) wrapperEntry).getValue();
                }
                // If no wrapper exists, for example when observe returned early for an owner that
                // is already destroyed, this exception is swallowed below and the observer simply
                // keeps normal delivery.
                if (observerWraper == null) {
                    throw new NullPointerException("observerWraper is null");
                }

                //get wrapper's super version
                Class<?> superclass = observerWraper.getClass().getSuperclass();
                Field mLastVersionField = superclass.getDeclaredField("mLastVersion");
                mLastVersionField.setAccessible(true);

                //set the mLastVersion of wrapper == livedata's mVersion
                Field mVersionField = LiveData.class.getDeclaredField("mVersion");
                mVersionField.setAccessible(true);
                Object mVersionValue = mVersionField.get(this);
                // With equal versions, LiveData's dispatch treats the observer as having seen the
                // current value; any later setValue or postValue raises mVersion above it and is
                // delivered.
                mLastVersionField.set(observerWraper, mVersionValue);
            } catch (Exception e) {
            }
        }
    }
}
