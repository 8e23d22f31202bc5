/*
 * Writes debug messages under one tag, each prefixed with the calling class, method and line taken
 * from a fresh stack trace, as className.methodName(LineN)|message. A null message prints as null.
 * logArray sends each element through log, and logVerbose uses a second tag without the prefix.
 */
package cn.dradario.apps;

import android.util.Log;

public class Logger {  
    //是否允许打印日志  
    private static final boolean ENABLED = true;  
    private static final String TAG = "ninetwo";  
    private static final String VERBOSE_TAG = "MyCMGE";  

    public static void log(Object message){  
        // 取调用者的类名、方法名和行号作为前缀
        Throwable throwable = new Throwable();  
        throwable.fillInStackTrace();  
        // Frame 0 is log itself, so index 1 is the caller; calls made through logArray
        // therefore report logArray as the caller.
        StackTraceElement trace = throwable.getStackTrace()[1];  
        String className = trace.getClassName();    
        String methodName = trace.getMethodName();  
        int lineNumber = trace.getLineNumber();  
        String prefix = className + "."+ methodName + "(Line" + lineNumber + ")|";  
        Log.d(TAG, prefix + (message == null ? "null" : message.toString()));  
    }  
      
    public static void logArray(Object[] args){  
        if(args != null){  
            // A null array logs the single word null; an empty one logs nothing.
            for(Object arg : args){  
                log(arg);  
            }  
        }else{  
            log("null");  
        }  
    }  
      
    
    public static void logVerbose(Object message){  
            Log.v(VERBOSE_TAG, message == null ? "null" : message.toString());   
    }  
}
