/*
 * The constructor starts the server through MallHost, and createClassLoaderConfig stops each
 * sandbox's class loader from acquiring the server and host packages, so those classes load once
 * outside every sandbox.
 */
package com.dallario.www.testing;

import com.dallario.www.testing.host.MallHost;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric with the replacement mall server started first and shared by every sandbox. */
public class MallTestRunner extends RobolectricTestRunner {

    public MallTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Runs after super, once per runner; MallHost starts the server only on its first call and
        // returns that one afterwards.
        MallHost.server();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("mallserver.")
                .doNotAcquirePackage("com.dallario.www.testing.host.")
                .build();
    }
}
