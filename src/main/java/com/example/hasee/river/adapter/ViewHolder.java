/*
 * Caches child-view lookups for a view. get keeps a SparseArray from id to child in the view's tag
 * and calls findViewById only when that id has no non-null entry yet.
 */
package com.example.hasee.river.adapter;

import android.util.SparseArray;
import android.view.View;

public class ViewHolder {
    public static <T extends View> T get(View view,int id){
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if(viewHolder==null){
            viewHolder=new SparseArray<>();
            view.setTag(viewHolder);
        }
        View childView=viewHolder.get(id);
        if(childView==null){
            childView=view.findViewById(id);
            viewHolder.put(id,childView);
        }
        return (T)childView;
    }
}
