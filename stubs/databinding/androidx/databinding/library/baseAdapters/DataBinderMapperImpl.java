/*
 * Stand-in for the mapper of the data binding adapters library (androidx.databinding:
 * databinding-adapters), which no registry here serves. That library binds no layouts of its
 * own, so this mapper knows none.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
