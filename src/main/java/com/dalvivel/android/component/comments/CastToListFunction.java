/*
 * Holds one shared RxJava function that casts its input, unchecked, to a list of comment DTOs, so
 * a stream of such lists can be flattened into its elements.
 */
package com.dalvivel.android.component.comments;

import com.dalvivel.android.data.api.dto.CommentDTO;

import java.util.List;

final class CastToListFunction implements io.reactivex.functions.Function {
    static final io.reactivex.functions.Function<Object, List<CommentDTO>> CAST_TO_LIST = new CastToListFunction();

    private CastToListFunction() {}

    @Override
    public Object apply(final Object o) {
        //noinspection unchecked
        return (List<CommentDTO>) o;
    }
}
