package p; public class Beta { }
