/*
 * Holds one ContextWrapper set by the first init call, and get returns it, or null before init.
 */
package tormelor.idwaiter.providers

import android.content.Context
import android.content.ContextWrapper

import kotlin.jvm.JvmStatic

class CurrentContextProvider {

    companion object {
        private var instance: ContextWrapper? = null

        @JvmStatic
        fun init(context: Context?){
            // Later init calls are ignored, so the first context passed stays wrapped.
            if(instance == null)
                synchronized(CurrentContextProvider::class.java){
                    if(instance == null){
                        instance = ContextWrapper(context)
                    }
                }
        }

        @JvmStatic
        fun get(): ContextWrapper? {
            return instance
        }
    }
}
