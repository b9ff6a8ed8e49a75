/*
 * Both init forms lead to one reflective pass: the Activity form searches the whole window decor
 * view, and the View form searches that view's subtree and resolves ids through the view's
 * Context.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 给带 @InjectByName 的字段赋值：字段名就是布局里的 view id 名
 */
public class Injection {

    /**
     * 从 Activity 的内容视图中查找
     */
    public static void init(Activity activity) {
        inject(activity, activity, activity.getWindow().getDecorView());
    }

    /**
     * 从给定的 view 中查找
     */
    public static void init(Object target, View view) {
        inject(target, view.getContext(), view);
    }

    private static void inject(Object target, Context context, View root) {
        Class<?> clazz = target.getClass();
        // Walks up the class chain so annotated fields declared in superclasses are filled too,
        // stopping before Object.
        while (clazz != null && clazz != Object.class) {
            for (Field field : clazz.getDeclaredFields()) {
                if (!field.isAnnotationPresent(InjectByName.class)) {
                    continue;
                }
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                // getIdentifier returns 0 when the app package has no id of that name; such a
                // field is left as it was.
                if (id == 0) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // findViewById returns null when the id exists but is not under root, and the
                    // field is then set to null.
                    field.set(target, root.findViewById(id));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
    }
}
