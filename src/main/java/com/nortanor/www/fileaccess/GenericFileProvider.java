package com.nortanor.www.fileaccess;

import a.b.e.b.b_2;

/**
 * Adds no behaviour of its own; everything it does comes from b_2.
 */
public class GenericFileProvider extends b_2
{
}
