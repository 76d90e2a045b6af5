/*
 * Wraps a long number as an immutable value whose equality and hash depend only on that number, so
 * two Tag objects with the same number work as the same key.
 */
package com.firebase.client.core;

public class Tag
{
    private final long tagNumber;
    
    public Tag(final long tagNumber) {
        this.tagNumber = tagNumber;
    }
    
    public long getTagNumber() {
        return this.tagNumber;
    }
    
    @Override
    public String toString() {
        return "Tag{tagNumber=" + this.tagNumber + '}';
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        final Tag tag = (Tag)o;
        return this.tagNumber == tag.tagNumber;
    }
    
    @Override
    public int hashCode() {
        // XOR folds the high 32 bits into the low ones before the int cast; for example 4294967297
        // (0x100000001) becomes 0x100000000, which truncates to 0.
        return (int)(this.tagNumber ^ this.tagNumber >>> 32);
    }
}
