package com.nortanor.www.fileaccess;

import android.support.v4.content.FileProvider;

/**
 * Adds no behaviour of its own; everything it does comes from FileProvider.
 */
public class GenericFileProvider extends FileProvider
{
}
