package p; public class SkipMe { }
