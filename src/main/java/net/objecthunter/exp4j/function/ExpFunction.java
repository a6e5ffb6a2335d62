package net.objecthunter.exp4j.function;

/**
 * Raises e to the argument: exp(1) gives 2.718281828459045.
 */
final class ExpFunction extends Function {

    ExpFunction(String function, int numArguments) {
        super(function, numArguments);
    }

    @Override
    public double apply(double... args) {
        return Math.exp(args[0]);
    }
}
