/*
 * Looks up the Dalvik VM runtime object and several of its methods by reflection once, in the
 * constructor, and keeps them in fields so no direct reference to that class is compiled in.
 * getInstance lazily creates one shared instance, though the constructor is public as well. Each
 * public operation first checks runtime: when the lookup failed it is null, and the operation
 * returns 0 or false without invoking anything. Reflection errors are printed and turned into
 * those same default results rather than thrown to the caller.
 */
package ping.topmusic.tubeplayer.utilbase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DalvikGcHelper {
    
    /**
     * Shared instance, created on the first getInstance call and returned unchanged afterward.
     */
    private static DalvikGcHelper instance = null;
    /**
     * VMRuntime object obtained from getRuntime; null means the lookup failed, and every operation
     * tests it before invoking.
     */
    private Object runtime                 = null;
    private Method trackAllocMethod        = null;
    private Method trackFreeMethod         = null;
    private Method setMinHeapMethod        = null;
    private Method setTargetUtilMethod     = null;
    private Method gcSoftRefsMethod        = null;
    private Method runFinalizationMethod   = null;
    
    public static DalvikGcHelper getInstance() {
        if (instance == null) {
            instance = new DalvikGcHelper();
        }
        return instance;
    }
    
    public DalvikGcHelper() {
        boolean isOk    = true;
        runtime         = null;
        trackAllocMethod = null;
        trackFreeMethod = null;
        setMinHeapMethod = null;
        setTargetUtilMethod = null;
        gcSoftRefsMethod = null;
        runFinalizationMethod = null;
        
        // Resolves getRuntime, calls it, then resolves each method by its exact parameter type;
        // the first exception jumps to a catch and skips every later lookup.
        try {
            final Class<?> vmClass = Class.forName("dalvik.system.VMRuntime");
            // A null parameter-type array selects the no-argument overload.
            Method getRuntime = vmClass.getMethod("getRuntime", null);
            // getRuntime is static, so the receiver argument is null and is ignored by reflection.
            runtime = getRuntime.invoke(null);
            trackAllocMethod = vmClass.getMethod("trackExternalAllocation", new Class[]{ long.class });
            trackFreeMethod = vmClass.getMethod("trackExternalFree", new Class[]{ long.class });
            setMinHeapMethod = vmClass.getMethod("setMinimumHeapSize", new Class[]{ long.class });
            setTargetUtilMethod = vmClass.getMethod("setTargetHeapUtilization", new Class[]{ float.class });
            gcSoftRefsMethod = vmClass.getMethod("gcSoftReferences", null);
            runFinalizationMethod = vmClass.getMethod("runFinalizationSync", null);
            
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            isOk = false;
            
        } catch (SecurityException e) {
            e.printStackTrace();
            isOk = false;
            
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            isOk = false;
            
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            isOk = false;
            
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            isOk = false;
            
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            isOk = false;
        }
        
        // runtime may already be set when a later getMethod throws, so it is cleared here;
        // otherwise an operation could pass the runtime check and then invoke a method field that
        // was never resolved.
        if (!isOk) {
            runtime = null;
            trackAllocMethod = null;
            trackFreeMethod = null;
        }
    }
    
    /**
    * Sets the minimum heap size in bytes through the VM runtime.
    * @param minHeapSize the requested minimum heap size in bytes
    * @return the value returned by the runtime if it is a Long, otherwise 0
    */
    public long setMinHeapSize(long minHeapSize) {
        // Stays 0 when runtime is null, when the call throws, or when the result is not a Long.
        long oldSize = 0;
        
        if (null != runtime) {
            try {
                // The long argument is boxed into the Object array, and reflection unboxes it to
                // match the long parameter.
                Object result = setMinHeapMethod.invoke(runtime, new Object[]{ minHeapSize });
                // A primitive long return value comes back boxed as a Long, so a boxed 4194304 is
                // returned as 4194304, while null or any other type gives 0.
                oldSize = result instanceof Long ? (Long) result : 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside the runtime method arrive wrapped in this type and are
                // only printed.
                e.printStackTrace();
            }
        }
        return oldSize;
    }

 
   /**
    * Asks the VM runtime to collect SoftReferences.
    * @return the runtime's Boolean result, true if it returned no Boolean, false if unavailable or on error
    */
    public boolean gcSoftRefs() {
        if (null == runtime) {
            return false;
            
        } else {
            try {
               Object result = gcSoftRefsMethod.invoke(runtime, null);
               // A void method makes invoke return null, which is not a Boolean, so the call then
               // reports true.
               return result instanceof Boolean ? (Boolean) result : true;
               
               
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
                
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
                
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
    
    /**
    * Asks the VM runtime to run pending finalizers synchronously.
    * @return the runtime's Boolean result, true if it returned no Boolean, false if unavailable or on error
    */
    public boolean runFinalization() {
        if (null == runtime) {
            return false;
            
        } else {
            try {
               Object result = runFinalizationMethod.invoke(runtime, null);
               // Same result rule as gcSoftRefs: a Boolean is passed through, and any other
               // result, including null from a void method, counts as success.
               return result instanceof Boolean ? (Boolean) result : true;
               
               
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
                
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
                
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
