package com.dallario.www.testing;

import com.dallario.www.testing.host.MallHost;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the replacement mall server started first and shared by every sandbox. */
public class MallTestRunner extends RobolectricTestRunner {

    static {
        // Retrofit answers on the main looper, as the app's callbacks expect, only where it finds Android's VM
        // by this name; on the host VM it would call them on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik");
    }

    public MallTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        MallHost.server();
        // Retrofit picks its Android platform (answers posted to the main looper, as on a device) by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("mallserver.")
                .doNotAcquirePackage("com.dallario.www.testing.host.")
                .build();
    }
}
