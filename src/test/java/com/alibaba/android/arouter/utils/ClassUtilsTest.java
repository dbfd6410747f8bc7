package com.alibaba.android.arouter.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Test;

public class ClassUtilsTest {

    @Test
    public void findsTheClassesOfAPackageInFoldersAndJars() throws Exception {
        Set<String> own = ClassUtils.getFileNameByPackageName(null, "com.alibaba.android.arouter.utils");
        assertTrue(own.contains("com.alibaba.android.arouter.utils.ClassUtils"));
        assertTrue(own.contains("com.alibaba.android.arouter.utils.ClassUtilsTest"));

        Set<String> fromJar = ClassUtils.getFileNameByPackageName(null, "org.junit.runner");
        assertTrue(fromJar.contains("org.junit.runner.JUnitCore"));
        assertFalse(fromJar.contains("org.junit.Test"));
    }
}
