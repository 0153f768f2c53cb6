/*
 * Serializes db9 values backed by long[]. The untyped overrides cast to db9 or eb9, unwrap the
 * array with v(), and call typed helpers. Reading passes each decoded element, wrapped by cb9.d,
 * to the eb9 builder's e. Writing encodes elements one by one against the shared descriptor.
 * INSTANCE, created in the static block, is the only instance, since the constructor is private.
 */
package unnamed;

public final class ULongArraySerializer extends um6 implements th4<db9>
{

    public static final ULongArraySerializer INSTANCE;

    /**
     * Hands ou0.F(cb9.b) to um6.
     */
    private ULongArraySerializer()
    {
        super(ou0.F(cb9.b));
    }


    protected int collectionSize(long[] array)
    {
        return db9.p(array);
    }

    @Override
    public int getSize(Object obj)
    {
        // The size comes from db9.p on the unwrapped array.
        return collectionSize(((db9)obj).v());
    }

    protected void readElementInto(rk1 decoder, int index, eb9 builder, boolean checkIndex)
    {
        builder.e(cb9.d(decoder.w(getDescriptor(), index).l()));
    }

    @Override
    public void readElement(rk1 decoder, int index, Object builder, boolean checkIndex)
    {
        readElementInto(decoder, index, (eb9)builder, checkIndex);
    }

    protected eb9 toBuilderImpl(long[] array)
    {
        return new eb9(array, null);
    }

    @Override
    public Object toBuilder(Object obj)
    {
        return toBuilderImpl(((db9)obj).v());
    }

    protected long[] emptyArray()
    {
        return db9.c(0);
    }

    @Override
    public Object empty()
    {
        return db9.b(emptyArray());
    }

    protected void writeContent(tk1 encoder, long[] content, int size)
    {
        for (int index = 0; index < size; index++)
        {
            // Elements are written in index order from 0 to size - 1, so size 0 writes nothing.
            encoder.D(getDescriptor(), index).p(db9.m(content, index));
        }
    }

    @Override
    public void writeElements(tk1 encoder, Object content, int size)
    {
        writeContent(encoder, ((db9)content).v(), size);
    }

    static 
    {
        INSTANCE = new ULongArraySerializer();
    }
}
